package com.alipay.mobile.quinox.preload;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The switches of the layout and activity preload, as bits of one flag kept in the preferences
 * (a set bit turns that preload off; 0x40: the launcher's preloading layout inflater).
 */
public final class PreloadPolicy {

    public static final String PREFS = "quinox_preload";
    public static final String KEY_FLAG = "preload_flag";

    private PreloadPolicy() {
    }

    public static int getFlag(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sp.getInt(KEY_FLAG, 0);
    }
}
