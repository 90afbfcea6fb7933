/*
 * Static wrappers over SharedPreferences that resolve the file by name on every call. A null or
 * empty name means the app's default preferences; any other name opens that file in
 * MODE_MULTI_PROCESS. Getters return the stored value or the caller's default, and also fall back
 * to the default when the key holds a value of another type. Setters and remove write through an
 * editor with apply(), so the change is visible in memory at once and written to disk in the
 * background.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SPHelper {
	
	public static SharedPreferences getSharedPreferences(Context context, final String fileName) {
		SharedPreferences preferences;
		if (TextUtils.isEmpty(fileName)) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			// MODE_MULTI_PROCESS lets the platform reload the file when another process has
			// changed it.
			preferences = context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
		}
		return preferences;
	}

	public static boolean getBoolean(Context context, final String fileName,
			final String key, boolean defValue) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		if (prefs != null) {
			try {
				// If the stored value has another type, for example an int read with getBoolean,
				// the ClassCastException is caught and defValue is returned unchanged.
				defValue = prefs.getBoolean(key, defValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	public static float getFloat(Context context, final String fileName, final String key, float defValue) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		if (prefs != null) {
			try {
				defValue = prefs.getFloat(key, defValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	public static int getInt(Context context, final String fileName, final String key, int defValue) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		if (prefs != null) {
			try {
				defValue = prefs.getInt(key, defValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	public static long getLong(Context context, final String fileName, final String key, long defValue) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		if (prefs != null) {
			try {
				defValue = prefs.getLong(key, defValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	public static String getString(Context context, final String fileName, final String key, String defValue) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		if (prefs != null) {
			try {
				defValue = prefs.getString(key, defValue);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}

	public static void putBoolean(Context context, final String fileName, final String key, final boolean value) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		// apply() returns without waiting for the disk write; each put changes exactly one key.
		prefs.edit().putBoolean(key, value).apply();
	}

	public static void putFloat(Context context, final String fileName, final String key, final float value) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		prefs.edit().putFloat(key, value).apply();
	}

	public static void putInt(Context context, final String fileName, final String key, final int value) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		prefs.edit().putInt(key, value).apply();
	}

	public static void putLong(Context context, final String fileName, final String key, final long value) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		prefs.edit().putLong(key, value).apply();
	}

	public static void putString(Context context, final String fileName, final String key, final String value) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		prefs.edit().putString(key, value).apply();
	}
	
	public static void remove(Context context, final String fileName, final String key) {
		SharedPreferences prefs = getSharedPreferences(context, fileName);
		// Removing a key that is absent leaves the file unchanged.
		prefs.edit().remove(key).apply();
	}
}
