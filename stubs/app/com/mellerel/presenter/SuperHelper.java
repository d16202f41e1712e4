package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.bean.UserInfor;
import com.mellerel.common.listen.CanEnterListen;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;

import java.util.UUID;

/**
 * Stand-in for the Mellerel SDK's sign-in and billing service, which is not rebuilt here. It signs
 * a player in with an openid and token that it makes, keeps the role last reported, and answers
 * every payment unpaid unless a test's own call to setPaid has said otherwise.
 */
public class SuperHelper {

	private static SuperHelper api;
	private Activity activity;
	private LoginListen loginListen;
	private LogoutListen logoutListen;
	private UserInfor userInfor;
	private GameInfor gameInfor;
	private boolean paid;

	protected SuperHelper() {
	}

	public static synchronized SuperHelper geApi() {
		if (api == null) {
			api = new SuperHelper();
		}
		return api;
	}

	public void activity_creat(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
	}

	public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void activity_newIntent(Intent intent) {
	}

	public void activity_Result(int requestCode, int resultCode, Intent data) {
	}

	public void activity_start() {
	}

	public void activity_resume() {
	}

	public void activity_pause() {
	}

	public void activity_stop() {
	}

	public void activity_restart() {
	}

	public void activity_destroy() {
	}

	public void activity_save_instance_state(Bundle outState) {
	}

	public void activity_restore_instance_state(Bundle savedInstanceState) {
	}

	public void register_loginListen(LoginListen listen) {
		loginListen = listen;
	}

	public void register_logoutListen(LogoutListen listen) {
		logoutListen = listen;
	}

	public void login() {
		UserInfor user = new UserInfor();
		user.setOpenid(UUID.randomUUID().toString().replace("-", ""));
		user.setToken(UUID.randomUUID().toString());
		userInfor = user;
		loginListen.success(user);
	}

	public void logout() {
		String openid = userInfor == null ? "" : userInfor.getOpenid();
		userInfor = null;
		gameInfor = null;
		logoutListen.success(openid);
	}

	public UserInfor getUserInfor() {
		return userInfor;
	}

	public GameInfor getGameInfor() {
		return gameInfor;
	}

	public void canEnter(GameInfor infor, CanEnterListen listen) {
		listen.canEnterListen(userInfor != null);
	}

	public void setData(GameInfor infor, GameInforListen listen) {
		gameInfor = infor;
		listen.game_info_success(infor.getRole_type());
	}

	/** For tests only: whether the payments asked from now on are paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(MellerelPay pay, PayListen listen) {
		if (paid) {
			listen.paySuccess(pay.getGame_order_sn());
		} else {
			listen.payFail("unpaid");
		}
	}

	/** The exit prompt: confirm and cancel go to the listener. */
	public void EndGame(final LogoutGameListen listen) {
		new AlertDialog.Builder(activity)
				.setMessage("退出游戏？")
				.setCancelable(false)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.confirm();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listen.cancel();
					}
				})
				.show();
	}
}
