package com.alipay.android.phone.discovery.o2ohome.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.framework.AlipayApplication;

public class SharedCacheHelper {

	private SharedPreferences preferences;
	public static final String GROUP_PREFIX = "com.alipay.android.phone.discovery.o2ohome.";

	/**
	 * The file name is prefix + group + current user id. For example, group "home" and user "u1"
	 * give "com.alipay.android.phone.discovery.o2ohome.homeu1". The file is bound once here, so
	 * after a user switch a new helper is needed.
	 */
	public SharedCacheHelper(String spGroup) {
		preferences = AlipayApplication.getInstance().getApplicationContext()
				.getSharedPreferences(GROUP_PREFIX + spGroup + GlobalConfigHelper.getCurUserId(),
						Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defalutValue) {
		return preferences.getBoolean(key, defalutValue);
	}

	public int getInt(String key, int defalutValue) {
		return preferences.getInt(key, defalutValue);
	}

	public long getLong(String key, long defalutValue) {
		return preferences.getLong(key, defalutValue);
	}

	public String getString(String key, String defalutValue) {
		return preferences.getString(key, defalutValue);
	}

	public void setBoolean(String key, boolean value) {
		// apply() makes the value visible to readers at once and writes it to disk in the
		// background.
		preferences.edit().putBoolean(key, value).apply();
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void setLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

}
