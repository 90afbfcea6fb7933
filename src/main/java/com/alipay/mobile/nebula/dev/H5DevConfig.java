package com.alipay.mobile.nebula.dev;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The container's developer switches (remote debugging, the debug icon, JS API permission checks
 * ...), kept in the preferences "h5_dev_config" across starts.
 */
public class H5DevConfig {

    private static final String PREFS = "h5_dev_config";

    /** The url of the script that a debugger asked to load into pages, in debug builds. */
    public static String H5_LOAD_JS = null;

    private static SharedPreferences prefs() {
        Context context = H5Utils.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static String getStringConfig(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void setStringConfig(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** Sets the remote debugging switches a debugger sent. */
    public static void debugSwitch(boolean debugSwitch, boolean domDebug, boolean wiredDebug, boolean showIcon, boolean traceSwitch) {
        setBooleanConfig("h5_bug_me_debug_switch", debugSwitch);
        setBooleanConfig("h5_bug_me_dom_debug", domDebug);
        setBooleanConfig("h5_bug_me_wired_debug", wiredDebug);
        setBooleanConfig("h5_bug_me_show_icon", showIcon);
        setBooleanConfig("h5_bug_me_trace_switch", traceSwitch);
    }
}
