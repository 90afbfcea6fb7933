package com.alipay.mobile.nebula.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/** Regular expressions of the container's configuration, compiled once. */
public class H5PatternHelper {

    private static final String TAG = "H5PatternHelper";
    private static final Map<String, Pattern> CACHE = new ConcurrentHashMap<>();

    /** The compiled pattern, or null when the expression is empty or invalid. */
    public static Pattern compile(String regex) {
        if (TextUtils.isEmpty(regex)) {
            return null;
        }
        Pattern pattern = CACHE.get(regex);
        if (pattern == null) {
            try {
                pattern = Pattern.compile(regex);
            } catch (Throwable t) {
                H5Log.e(TAG, "compile " + regex, t);
                return null;
            }
            CACHE.put(regex, pattern);
        }
        return pattern;
    }

    /** Whether the expression matches some part of the text. */
    public static boolean matchRegex(String regex, String text) {
        if (text == null) {
            return false;
        }
        Pattern pattern = compile(regex);
        return pattern != null && pattern.matcher(text).find();
    }
}
