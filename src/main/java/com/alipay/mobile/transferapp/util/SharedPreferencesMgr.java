/*
 * Stores three show-once flags per user in a private preferences file named Transfer_ followed by
 * the user id. Each is-method reads a flag, which defaults to false, and each mark-method sets it
 * to true.
 */
package com.alipay.mobile.transferapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.AlipayApplication;

public class SharedPreferencesMgr {
    public static boolean isReminderShowed(String userId) {
        return getPrefs(userId).getBoolean("TransferReminderShowed", false);
    }

    public static void markReminderShowed(String userId) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // later is-call already sees true.
        getPrefs(userId).edit().putBoolean("TransferReminderShowed", true).apply();
    }

    public static boolean isMyCardShowed(String userId) {
        return getPrefs(userId).getBoolean("TransferMyCardShowed", false);
    }

    public static void markMyCardShowed(String userId) {
        getPrefs(userId).edit().putBoolean("TransferMyCardShowed", true).apply();
    }

    public static boolean isSavedCardShowed(String userId) {
        return getPrefs(userId).getBoolean("TransferSavedCardShowed", false);
    }

    public static void markSavedCardShowed(String userId) {
        getPrefs(userId).edit().putBoolean("TransferSavedCardShowed", true).apply();
    }

    private static SharedPreferences getPrefs(String userId) {
        // A null userId produces the file name Transfer_null through string concatenation, and
        // that file is shared by every call without an id.
        return AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("Transfer_" + userId, Context.MODE_PRIVATE);
    }
}
