package com.dorteno.mobile.platform;

import android.app.Activity;

import com.mellerel.superutil.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	/** The path of a file in the app's storage: its external files folder when external, else its own. */
	public static String getFileSavePath(Activity activity, String name, boolean external) {
		File dir = external ? activity.getExternalFilesDir(null) : activity.getFilesDir();
		return new File(dir, name).getPath();
	}

	/** The file's text, or null when it can't be read. */
	public static String getFileText(String path, String charset) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString(charset);
		} catch (IOException e) {
			return null;
		}
	}

	public static String MD5Hexdigest(String text) {
		return MD5.String2MD5Method1(text);
	}
}
