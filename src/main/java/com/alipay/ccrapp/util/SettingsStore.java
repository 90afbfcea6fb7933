package com.alipay.ccrapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The credit card app's settings that outlive a page (which notices were seen). */
public final class SettingsStore {

    private SettingsStore() {
    }

    public static SharedPreferences getPreferences() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("ccr_settings", Context.MODE_PRIVATE);
    }
}
