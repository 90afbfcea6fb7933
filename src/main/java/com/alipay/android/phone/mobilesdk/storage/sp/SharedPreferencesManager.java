package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one {@link APSharedPreferences} per group name.
 */
public class SharedPreferencesManager {

    private static final Map<String, APSharedPreferences> GROUPS = new HashMap<String, APSharedPreferences>();

    public static APSharedPreferences getInstance(Context context, String group) {
        return getInstance(context, group, Context.MODE_PRIVATE);
    }

    public static synchronized APSharedPreferences getInstance(Context context, String group, int mode) {
        if (context == null || group == null) {
            return null;
        }
        APSharedPreferences preferences = GROUPS.get(group);
        if (preferences == null) {
            Context app = context.getApplicationContext();
            preferences = new DefaultAPSharedPreferences(app == null ? context : app, group, mode);
            GROUPS.put(group, preferences);
        }
        return preferences;
    }
}
