package com.alipay.mobile.payee.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The payee's stored flags: per user (the page's "PAYEE_" + userId file) or for the device. */
public final class SharedPreferencesMgr {

    private SharedPreferencesMgr() {
    }

    public static SharedPreferences getForUser(String userId) {
        return context().getSharedPreferences("PAYEE_" + userId, Context.MODE_PRIVATE);
    }

    private static SharedPreferences common() {
        return context().getSharedPreferences("PAYEE", Context.MODE_PRIVATE);
    }

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static boolean hasClickedRedDot(String userId) {
        return getForUser(userId).getBoolean("RED_DOT_CLICKED", false);
    }

    public static void markRedDotClicked(String userId) {
        getForUser(userId).edit().putBoolean("RED_DOT_CLICKED", true).apply();
    }

    public static boolean hasShownFloating(String userId) {
        return getForUser(userId).getBoolean("FLOATING_SHOWN", false);
    }

    public static void setFloatingShown(String userId) {
        getForUser(userId).edit().putBoolean("FLOATING_SHOWN", true).apply();
    }

    public static boolean hasPaidBefore() {
        return common().getBoolean("PAID_BEFORE", false);
    }

    public static void setPaidBefore() {
        common().edit().putBoolean("PAID_BEFORE", true).apply();
    }
}
