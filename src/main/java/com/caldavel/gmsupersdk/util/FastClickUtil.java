/*
 * Debounces clicks app-wide with one shared timestamp, synchronized across threads.
 */
package com.caldavel.gmsupersdk.util;

import android.os.SystemClock;

/** Tells a click that comes again too soon after the last one. */
public class FastClickUtil {

	private static final long INTERVAL = 1000;
	/**
	 * Starting at minus the interval lets the first call pass, since uptime is never negative.
	 */
	private static long lastTime = -INTERVAL;

	/** True when called again within the interval; else the call is kept as the last one. */
	public static synchronized boolean isClick() {
		long now = SystemClock.uptimeMillis();
		// A rejected click doesn't move lastTime: calls at 5000, 5600 and 6000 ms give false,
		// true, false.
		if (now - lastTime < INTERVAL) {
			return true;
		}
		lastTime = now;
		return false;
	}

	public static synchronized void clearLastTime() {
		lastTime = -INTERVAL;
	}
}
