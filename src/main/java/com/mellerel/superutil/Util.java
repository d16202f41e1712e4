/*
 * Checks for empty strings and reads a stream whole into bytes.
 */
package com.mellerel.superutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** All that the stream gives, read to its end; the stream is closed after. */
	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read gives -1 at the end; each pass copies only the n bytes just read.
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			// Closed even when a read fails.
			in.close();
		}
	}
}
