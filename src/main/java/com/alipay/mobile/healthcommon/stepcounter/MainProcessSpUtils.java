/*
 * Reads and writes values in one SharedPreferences file, NewPedoMeter, opened with
 * MODE_MULTI_PROCESS. It holds the startup, checkuser and userId entries read by
 * APStepUploadReceiver. Each method returns false, or null for strings, when context is null
 * instead of throwing.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.SharedPreferences;

public class MainProcessSpUtils {

    public static boolean putString(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        SharedPreferences config = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = config.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write was stored, so the caller
        // learns at once if it failed.
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return false;
        }
        SharedPreferences config = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String getString4(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences config = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        String str = config.getString(key, null);
        return str;
    }

    public static boolean getBoolean3(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences config = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        // A missing key reads as false, so an unwritten startup or checkuser flag behaves as not
        // set.
        return config.getBoolean(key, false);
    }

    public static boolean clear(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences config = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = config.edit();
        // Removes every key in the file in one commit, including userId, startup and checkuser,
        // which resets the login checks after logout or an account switch.
        editor.clear();
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int step) {
        if (context == null) {
            return false;
        }
        SharedPreferences config = context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = config.edit();
        edit.putInt(key, step);
        return edit.commit();
    }
}
