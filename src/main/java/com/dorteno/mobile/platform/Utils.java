/*
 * Builds file paths inside the app's storage, reads a file's text and makes MD5 hex digests for
 * the game.
 */
package com.dorteno.mobile.platform;

import android.app.Activity;

import com.mellerel.superutil.MD5;
import com.mellerel.superutil.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Utils {

	/** The path of a file in the app's storage: its external files folder when external, else its own. */
	public static String getFileSavePath(Activity activity, String name, boolean external) {
		File dir = external ? activity.getExternalFilesDir(null) : activity.getFilesDir();
		return new File(dir, name).getPath();
	}

	/** The file's text, or null when it can't be read. */
	public static String getFileText(String path, String charset) {
		try {
			return new String(Util.readAll(new FileInputStream(path)), charset);
		} catch (IOException e) {
			return null;
		}
	}

	public static String MD5Hexdigest(String text) {
		return MD5.String2MD5Method1(text);
	}
}
