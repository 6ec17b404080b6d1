package com.daldalia.taiwango;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts stubs/api-server once per test JVM, points the app at it, and waits for its replies. */
public final class TestServer {
	private static ApiServer server;

	private TestServer() {
	}

	/** The running server (started on first use, with api.base set to it). */
	public static synchronized ApiServer get() {
		if (server == null) {
			try {
				server = ApiServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("api.base", "http://127.0.0.1:" + server.getPort());
		}
		return server;
	}

	/** With down true, the app's requests go to a closed port and fail as on a lost network; false restores the server. */
	public static void networkDown(boolean down) {
		System.setProperty("api.base", down ? "http://127.0.0.1:1" : "http://127.0.0.1:" + get().getPort());
	}

	/** Runs the main looper until done holds (replies arrive from other threads), for at most 10 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
