package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The log context's values kept in private preferences ("userID", "clientID", "releaseCode" and
 * the product version), which the log context writes as it learns them.
 */
public class LoggingSPCache {

    public static final String SP_NAME = "logging_sp_cache";

    private static LoggingSPCache instance;

    private final SharedPreferences preferences;

    private LoggingSPCache(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LoggingSPCache getInstance() {
        if (instance == null) {
            instance = new LoggingSPCache(LoggerFactory.getLogContext().getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
