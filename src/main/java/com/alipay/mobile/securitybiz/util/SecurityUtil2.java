/*
 * Static helpers for this module. logDebug prefixes a message and writes it to the trace log.
 * saveToPreference stores one string in a fixed-name preference store.
 */
package com.alipay.mobile.securitybiz.util;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public final class SecurityUtil2 {

    public final static void logDebug(String log) {
        LoggerFactory.getTraceLogger().debug("Util", "Securitybiz util " + log);
    }

    public static final void saveToPreference(String key, String value) {
        APSharedPreferences sharedPreferences = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().getApplicationContext(),
            "com.alipay.android.phone.securityapp");
        // A null store is skipped without a message; an empty key logs an error and writes
        // nothing.
        if (sharedPreferences != null) {
            if (TextUtils.isEmpty(key)) {
                LoggerFactory.getTraceLogger().error("saveToPreference", "key is NULLLLLLLLLLL" + "or empty -> " + key);
            } else {
                sharedPreferences.putString(key, value);
                // Commits after every put so the value is persisted before the method returns.
                sharedPreferences.commit();
                logDebug("saveToPreference success key:" + key + " value:" + value);
            }
        }
    }

}
