package com.alipay.mobile.beehive.template;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** What the template lists keep per user: whether a pull refresh plays its sound (on by default). */
public class TemplateCacheHelper {
    private static final String PREFS = "beehive_template_cache";
    private static volatile TemplateCacheHelper instance;

    public static TemplateCacheHelper getInstance() {
        if (instance == null) {
            synchronized (TemplateCacheHelper.class) {
                if (instance == null) {
                    instance = new TemplateCacheHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isRefreshSoundOpen(String userId) {
        SharedPreferences prefs = prefs();
        return prefs == null || prefs.getBoolean("refresh_sound_" + userId, true);
    }

    public void setRefreshSoundOpen(String userId, boolean open) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("refresh_sound_" + userId, open).apply();
        }
    }
}
