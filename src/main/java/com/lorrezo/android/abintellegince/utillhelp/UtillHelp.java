/*
 * Holds shared constants, and reads or writes long values in one SharedPreferences file opened
 * from the launcher application's context.
 */
package com.lorrezo.android.abintellegince.utillhelp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class UtillHelp {
    public static final String QUESTION_MARK = "?";
    public static final String EQUAL = "=";
    public static final String AND = "&";
    public static final String POUND = "#";
    public static final String PERCENT = "%";
    public static final String CARET = "^";
    public static final String VERTICAL = "|";
    public static final String BACKSLASH = "/";

    public static final String RPC_OPERATION_TYPE = "alipay.mobilecsa.queryAppConfig";
    public static final String RPC_FETCH_CONFIG_EVENT_FILTER = "rpc_fetch_config_event_filter";

    /**
     * These names are mutable statics. Reassigning LATEST_MOD_TIME_PREFERENCE_NAME at runtime
     * moves getLong and setLong to a different preferences file.
     */
    public static String LATEST_MOD_TIME_PREFERENCE_NAME = "latest_mod_time_pref";
    public static String CLEAR_CACHE_TIME_PREFERENCE_NAME = "clear_cache_time_pref";
    public static String DYNAMIC_ROUTER_CONFIG = "DYNAMIC_ROUTER_CONFIG";

    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final int DURATION_HOURS = 6;

    public static long getLong(String key) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Mode 0 is MODE_PRIVATE. A key never written reads back as 0, so an unset key looks the
        // same as a stored 0.
        SharedPreferences sp = context.getSharedPreferences(LATEST_MOD_TIME_PREFERENCE_NAME, 0);
        return sp.getLong(key, 0);
    }

    public static void setLong(String key, long value){
        Context c = LauncherApplicationAgent.getInstance().getApplicationContext();
        SharedPreferences sp = c.getSharedPreferences(LATEST_MOD_TIME_PREFERENCE_NAME, 0);
        // commit writes synchronously on the calling thread, so the value is persisted before
        // setLong returns. Its boolean result is not checked.
        sp.edit().putLong(key, value).commit();
    }
}
