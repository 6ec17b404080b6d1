/*
 * Thin wrappers over android.util.Log at info and error level, each with and without an explicit
 * tag.
 */
package com.daldalia.taiwango.util;

import android.util.Log;

/**
 * 日志输出，未给标签时使用 "taiwango"。
 */
public class Loger {
	private static final String TAG = "taiwango";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
