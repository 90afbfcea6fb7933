/*
 * Static helpers for the H5 container: typed reads from a JSONObject that never throw and fall
 * back to a default, the OS release string, stack-trace text, posting work to the main thread, and
 * regex search. The three JSON getters share one generic lookup that checks the stored value's
 * runtime class against the default's class.
 */
package com.alipay.android.cashier.h5container.framework.helpler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Helper {
    private static final Map<Integer,String> codeMessages = new HashMap<Integer,String>();

    // Returns the value under key if it has the type of defaultValue, else defaultValue.
    private static <T> T optValue(JSONObject json, String key, T defaultValue) {
        if (json == null || defaultValue == null) {
            return defaultValue;
        }
        if (json.has(key) == false) {
            return defaultValue;
        }
        T v = null;
        try {
            v = (T) json.get(key);
        } catch (JSONException ignored) {
        }
        // The cast above is unchecked, so the type is tested here at run time. For example,
        // getString on a key holding 42 gets an Integer, which is not a String, so it returns "".
        if (v == null || defaultValue.getClass().isAssignableFrom(v.getClass()) == false) {
            v = defaultValue;
        }
        return v;
    }
    public static boolean getBoolean (JSONObject json, String key) {
        // The default false is boxed to Boolean, so a stored Boolean passes the class check and is
        // unboxed here.
        return optValue(json, key, false ).booleanValue();
    }

    public static JSONObject getJSONObject (JSONObject json, String key) {
        return optValue(json, key, new JSONObject());
    }

    public static String getString (JSONObject json, String key) {
        return optValue(json, key, "");
    }

    public static String getOsVersion() {
        return TextUtils.isEmpty(Build.VERSION.RELEASE) ? "unknow": Build.VERSION.RELEASE;
    }

    public static String stackTraceToString(Throwable e) {
        StringWriter buffer = new StringWriter();
        e.printStackTrace(new PrintWriter(buffer));
        return buffer.toString();
    }

    public static void runOnMainThread(Runnable runnable) {
        // A zero delay still posts the runnable, so it runs on a later loop pass even when called
        // from the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 0);
    }

    public static boolean containsPattern(String source, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(source);
        return m.find();
    }

}
