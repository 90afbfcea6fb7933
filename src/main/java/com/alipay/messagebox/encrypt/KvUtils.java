/*
 * Reads a boolean from one of the application's private SharedPreferences files.
 */
package com.alipay.messagebox.encrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * kv存储工具类
 */
public final class KvUtils {
	
    /**
     * Returns false when the file name or key is empty, when no preferences object is obtained, or
     * when the key is absent; the first three cases are logged as errors.
     */
    public static boolean readBooleanPreference(String sp, String key) {
		boolean value = false;
		SharedPreferences sharePreferences = null;
		if (TextUtils.isEmpty(sp)) {
			LogCatUtil.error("KVUtils","sp is empty");
		}else if(TextUtils.isEmpty(key)){
			LogCatUtil.error("KVUtils","key is empty");
		}else {
			sharePreferences = AlipayApplication.getInstance()
					.getSharedPreferences(sp,
							Context.MODE_PRIVATE);
			if (sharePreferences == null) {
				LogCatUtil.error("KVUtils","SharedPreferences is null");
			}
		}
		if (sharePreferences != null) {
			
			value = sharePreferences.getBoolean(key, false);
		}
		return value;
	}
}
