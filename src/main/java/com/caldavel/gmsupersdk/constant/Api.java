/*
 * Builds the two store addresses by plain concatenation, so the base must end with a slash. Both
 * stay null until setBase runs.
 */
package com.caldavel.gmsupersdk.constant;

/**
 * The GM server's addresses, all on the base address that the app's "gm_api" setting gives
 * (GMHelper.init sets it).
 */
public class Api {

	/** The limited-time gifts on offer to the player. */
	public static String XIANSHI_LIST;
	/** Makes an order for a limited-time gift. */
	public static String XIANSHI_ORDER;

	public static void setBase(String base) {
		XIANSHI_LIST = base + "xianshi/list";
		XIANSHI_ORDER = base + "xianshi/order";
	}
}
