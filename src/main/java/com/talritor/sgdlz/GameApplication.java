/*
 * The application class does nothing beyond SuperApplication's own startup.
 */
package com.talritor.sgdlz;

import com.mellerel.application.SuperApplication;

public class GameApplication extends SuperApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
