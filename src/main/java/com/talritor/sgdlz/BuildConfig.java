package com.talritor.sgdlz;

public final class BuildConfig {

	public final static boolean DEBUG = true;
	
}
