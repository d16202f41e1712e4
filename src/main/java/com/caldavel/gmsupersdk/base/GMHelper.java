/*
 * Reads the GM settings from the app's meta-data once, then serves the player's identity and opens
 * the GM store. init must run first: it sets the game id and, through Api.setBase, the server
 * addresses that the store's requests use. The first call to getInfo builds an Infor from the
 * SDK's signed-in user and reported role, and later calls return that same object. So the store
 * request and the payment both send the same ids.
 */
package com.caldavel.gmsupersdk.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.caldavel.gmsupersdk.constant.Api;
import com.caldavel.gmsupersdk.constant.FunctionType;
import com.caldavel.gmsupersdk.dialog.NewGMStoreDialog;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.UserInfor;
import com.mellerel.presenter.SuperHelper;

/**
 * The GM SDK's entry: reads its settings from the app's meta-data and opens the GM functions.
 */
public class GMHelper {

	/**
	 * The single instance that geApi hands out; all the state it works with is static.
	 */
	private static final GMHelper api = new GMHelper();
	/**
	 * Set only by init; if getInfo runs before init, every Infor carries it as null.
	 */
	private static String gameId;
	/** The player's info, built again by getInfo once set to null. */
	public static Infor infor;

	public static void init(Activity activity) {
		try {
			Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Meta-data with a numeric value is stored as an Integer, so getString would give null
			// for an id like 1001. get plus String.valueOf turns either form into text, and a
			// missing key into "null".
			gameId = String.valueOf(meta.get("gm_game_id"));
			Api.setBase(meta.getString("gm_api"));
		} catch (PackageManager.NameNotFoundException e) {
			// Made unchecked so callers need not catch a lookup of the app's own package name.
			throw new IllegalStateException(e);
		}
	}

	public static GMHelper geApi() {
		return api;
	}

	public void openGMStore(FunctionType type, Activity activity, Bundle extras) {
		if (type == FunctionType.ResourcesStore) {
			new NewGMStoreDialog(activity).show();
		}
	}

	/** The signed-in player and the role last reported to the SDK. */
	public static Infor getInfo() {
		// Cached after the first call, so a role reported later shows only once infor is cleared.
		if (infor == null) {
			UserInfor user = SuperHelper.geApi().getUserInfor();
			GameInfor role = SuperHelper.geApi().getGameInfor();
			// With no sign-in or no role yet, empty beans are used and the Infor holds nulls
			// rather than getInfo failing; Http then sends each null as the text "null".
			if (user == null) {
				user = new UserInfor();
			}
			if (role == null) {
				role = new GameInfor();
			}
			infor = new Infor(user.getOpenid(), gameId, role.getService_id(), role.getService_name(),
					role.getRole_id(), role.getRole_name());
		}
		return infor;
	}

	public static class Infor {

		private final String super_user_id, game_id, server_id, server_name, role_id, role_name;

		Infor(String super_user_id, String game_id, String server_id, String server_name, String role_id,
				String role_name) {
			this.super_user_id = super_user_id;
			this.game_id = game_id;
			this.server_id = server_id;
			this.server_name = server_name;
			this.role_id = role_id;
			this.role_name = role_name;
		}

		public String getSuper_user_id() {
			return super_user_id;
		}

		public String getGame_id() {
			return game_id;
		}

		public String getServer_id() {
			return server_id;
		}

		public String getServer_name() {
			return server_name;
		}

		public String getRole_id() {
			return role_id;
		}

		public String getRole_name() {
			return role_name;
		}
	}
}
