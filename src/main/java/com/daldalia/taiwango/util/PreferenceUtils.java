/*
 * Six static accessors over the default SharedPreferences for boolean, int and String values; each
 * reads or writes one key, and a getter returns defValue when the key is absent.
 */
package com.daldalia.taiwango.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读写应用默认的 SharedPreferences。
 */
public class PreferenceUtils {

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		// commit() writes to disk synchronously on the calling thread before it returns; its
		// boolean result is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int getPrefInt(Context context, String key, int defValue) {
		// Reading a key that was stored as another type throws ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static String getPrefString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
