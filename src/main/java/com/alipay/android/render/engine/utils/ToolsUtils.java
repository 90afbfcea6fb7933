package com.alipay.android.render.engine.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Small helpers of the render engine: empty checks, number parsing with a default, the screen
 * width, and the scene-dependent values of card configs.
 */
public class ToolsUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** True when the collection has elements (the short form of !isEmpty). */
    public static boolean a(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A config value may hold one value per business scene, as "scene1=value1&scene2=value2".
     * Answers the value of the given scene; a value without "&" and "=" is the same for every
     * scene; no match gives null.
     */
    public static String parseBySceneCode(String value, String sceneCode) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (!value.contains("&") && !value.contains("=")) {
            return value;
        }
        if (TextUtils.isEmpty(sceneCode)) {
            return null;
        }
        for (String pair : value.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0 && sceneCode.equals(pair.substring(0, index))) {
                return pair.substring(index + 1);
            }
        }
        return null;
    }
}
