/*
 * Hands ResUtil the application context before any activity starts; this runs only if the manifest
 * names this class as the application.
 */
package com.mellerel.application;

import android.app.Application;

import com.mellerel.superutil.ResUtil;

/**
 * The SDK's Application: gives ResUtil the application context.
 */
public class SuperApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ResUtil.set_context(this);
	}
}
