package com.alipay.mobile.tinyappcommon.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

/**
 * The small settings that tiny app pages of the client keep (the share panel's save-image switch,
 * the app center's broadcast target ...), in the client's private preferences. A value is written
 * for an app (the one the setting concerns) and read back by its key.
 */
public class H5SharedPreferenceStorage {

    private static final String PREFERENCES = "h5_tiny_shared_storage";

    private static final H5SharedPreferenceStorage INSTANCE = new H5SharedPreferenceStorage();

    public static H5SharedPreferenceStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        Context context = H5Utils.getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Keeps the value under the key; appId is the app the setting concerns. */
    public void putString(String appId, String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null && key != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /** The value kept under the key, or null. */
    public String getString(String key) {
        SharedPreferences preferences = preferences();
        return preferences == null || key == null ? null : preferences.getString(key, null);
    }

    /** Whether the app's debug console button is shown ("true" under appId_vConsoleVisible). */
    public boolean getVConsoleVisible(String appId) {
        return "true".equals(getString(appId + "_vConsoleVisible"));
    }

    /** Whether the app's performance panel is shown ("true" under appId_performancePanelVisible). */
    public boolean getPerformancePanelVisible(String appId) {
        return "true".equals(getString(appId + "_performancePanelVisible"));
    }

    /** The debug assistant panel switch of the tiny app service's config. */
    public boolean getAssistantPanelSwitch() {
        return AppConfig.getInstance().assistantPanelSwitch;
    }
}
