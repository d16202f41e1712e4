/*
 * Hands each Http to an unbounded cached pool, which starts a thread when none is idle, and keeps
 * the Future so the request can be stopped.
 */
package com.mellerel.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Http requests off the main thread.
 */
public class HttpManager {

	private static final HttpManager httpManager = new HttpManager();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static HttpManager getHttpManager() {
		return httpManager;
	}

	public void submit(Http http) {
		http.future = executor.submit(http);
	}

	/** Stops the request: it is interrupted if still running, and nothing is handed back. */
	public void shutdownNow(Http http) {
		// The flag is set first, so even a request that has already finished drops its queued
		// callback.
		http.stopped = true;
		if (http.future != null) {
			http.future.cancel(true);
		}
	}
}
