package com.alipay.pushsdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

/**
 * The push config ("push_cfg", a JSON object of keys and values) that the main process hands to
 * the push process when it changes; kept in the push process's preferences.
 */
public class PushConfigManager {

    private static final String PREFS_NAME = "push_config";
    private static final String KEY_CONFIG = "push_cfg";

    private static final PushConfigManager INSTANCE = new PushConfigManager();

    private JSONObject config;

    public static PushConfigManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Takes a new config; one that is no JSON object is dropped. */
    public synchronized void updatePushConfig(String info) {
        try {
            config = new JSONObject(info);
            prefs().edit().putString(KEY_CONFIG, info).apply();
        } catch (Throwable t) {
            LogUtil.e("updatePushConfig, bad config: " + t);
        }
    }

    /** The config's value of the key, null when it has none. */
    public synchronized String getStringValue(String key) {
        if (config == null) {
            String stored = prefs().getString(KEY_CONFIG, null);
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            try {
                config = new JSONObject(stored);
            } catch (Throwable t) {
                return null;
            }
        }
        return config.optString(key, null);
    }
}
