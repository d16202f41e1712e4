/*
 * Sends one form-encoded POST and delivers its own result. run does the network work on the
 * calling thread, which HttpManager makes a pool thread, then posts the outcome to the main
 * looper. The stopped flag that HttpManager.shutdownNow sets is checked there at delivery time, so
 * a request stopped before its answer arrives calls neither success nor defeat.
 */
package com.mellerel.http;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.superutil.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * One request: posts its parameters, form-encoded, to a URL when HttpManager runs it, and hands the
 * answer to success or the failure to defeat on the main thread, unless it was stopped.
 */
public abstract class Http implements Runnable {

	private final String url;
	private final Map<String, Object> params;
	/**
	 * Volatile because it is set from whichever thread stops the request.
	 */
	volatile boolean stopped;
	/**
	 * Set by HttpManager.submit; package access lets it do so.
	 */
	Future<?> future;

	public Http(String url, Map<String, Object> params) {
		this.url = url;
		this.params = params;
	}

	protected abstract void success(String result);

	protected abstract void defeat(String error);

	@Override
	public void run() {
		String result = null;
		String error = null;
		try {
			result = post();
		} catch (IOException e) {
			error = e.toString();
		}
		final String answer = result;
		final String failure = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (stopped) {
					return;
				}
				if (failure == null) {
					success(answer);
				} else {
					defeat(failure);
				}
			}
		});
	}

	private String post() throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Each key and value is URL-encoded as UTF-8, so pic "a+b" and uid 7 give
			// "pic=a%2Bb&uid=7". The order follows the map's iteration, and a null value becomes
			// "null".
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200, even another 2xx, becomes an IOException and so a defeat.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			return new String(Util.readAll(connection.getInputStream()), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
