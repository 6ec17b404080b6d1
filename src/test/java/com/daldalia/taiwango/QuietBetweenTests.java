package com.daldalia.taiwango;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test's set-up, waits (at most 10 s) until no request of the app is running: those that the last
 * test left running finish, and their replies, posted to the main looper, are dropped with it. Else a late
 * reply would run in the next test, or in its set-up before the app exists.
 */
public class QuietBetweenTests implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 2 && System.currentTimeMillis() < end) {
			quiet = requesting() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** True while a thread runs a request of the app (in HttpUtils). */
	private static boolean requesting() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				if (e.getClassName().startsWith("com.lidroid.xutils.HttpUtils")) {
					return true;
				}
			}
		}
		return false;
	}
}
