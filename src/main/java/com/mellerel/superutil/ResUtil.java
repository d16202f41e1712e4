/*
 * Looks up resource ids by type and name in the application's package. set_context, called from
 * SuperApplication.onCreate, must run before any lookup.
 */
package com.mellerel.superutil;

import android.content.Context;

/**
 * Resolves the app's resources by name, in the application's package.
 */
public class ResUtil {

	private static final ResUtil resUtil = new ResUtil();
	private static Context context;

	public static void set_context(Context con) {
		// Keeps the application context, so an Activity passed in isn't held by the static field.
		context = con.getApplicationContext();
	}

	public static ResUtil get_res_util() {
		return resUtil;
	}

	public int style(String name) {
		return res("style", name);
	}

	public int layout(String name) {
		return res("layout", name);
	}

	public int id(String name) {
		return res("id", name);
	}

	private int res(String type, String name) {
		// 0 when no resource has that name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
