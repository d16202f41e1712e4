package com.dorteno.mobile.platform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game, which is not rebuilt here: receives the calls that FgInterFace's
 * native methods make into it and records each, with its arguments, in order.
 */
@Implements(FgInterFace.class)
public class ShadowFgInterFace {

	/** What the native side was told, e.g. "onRechargeResult(order1, -1)". */
	public static final List<String> told = new ArrayList<String>();

	private static void tell(String call) {
		synchronized (told) {
			told.add(call);
		}
	}

	@Implementation
	public static void onBoLoLoginResult(String openid, int logincode, String token) {
		tell("onBoLoLoginResult(" + openid + ", " + logincode + ", " + token + ")");
	}

	@Implementation
	public static void onRechargeResult(String orderid, int isSuccess) {
		tell("onRechargeResult(" + orderid + ", " + isSuccess + ")");
	}

	@Implementation
	public static void onUpdateNetWorkStatus(int status) {
		tell("onUpdateNetWorkStatus(" + status + ")");
	}

	@Implementation
	public static void onSelectPicResult(String path) {
		tell("onSelectPicResult(" + path + ")");
	}

	@Implementation
	public static void onSwitchAccount(int isSuccess) {
		tell("onSwitchAccount(" + isSuccess + ")");
	}
}
