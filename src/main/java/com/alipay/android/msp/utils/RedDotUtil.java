package com.alipay.android.msp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The red dots of the settings' menu items: an item's dot shows for its token until the user taps
 * the item; a new token shows it again. The tapped tokens are kept by group and slot.
 */
public class RedDotUtil {

    private static final String PREFS = "msp_red_dot";

    private static SharedPreferences prefs() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the dot of the group's slot shows for the token (not yet tapped). */
    public static boolean isShow(String group, int index, String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return !TextUtils.equals(token, prefs().getString(group + "_" + index, null));
    }

    /** The user tapped the slot's item: its dot goes for the token. */
    public static void setClicked(String group, int index, String token) {
        if (!TextUtils.isEmpty(token)) {
            prefs().edit().putString(group + "_" + index, token).apply();
        }
    }
}
