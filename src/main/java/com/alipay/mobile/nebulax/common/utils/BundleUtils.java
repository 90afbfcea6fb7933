package com.alipay.mobile.nebulax.common.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/** Reads of a Bundle's values that never throw; a value kept as a string is converted. */
public class BundleUtils {

    private static final String TAG = "NebulaX.BundleUtils";

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            Object value = bundle.get(key);
            if (value == null) {
                return defaultValue;
            }
            return value instanceof String ? (String) value : String.valueOf(value);
        } catch (Throwable t) {
            NXLogger.e(TAG, "getString exception", t);
            return defaultValue;
        }
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            Object value = bundle.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof String) {
                String text = (String) value;
                if ("true".equalsIgnoreCase(text) || "YES".equalsIgnoreCase(text)) {
                    return true;
                }
                if ("false".equalsIgnoreCase(text) || "NO".equalsIgnoreCase(text)) {
                    return false;
                }
            }
        } catch (Throwable t) {
            NXLogger.e(TAG, "getBoolean exception", t);
        }
        return defaultValue;
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            Object value = bundle.get(key);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                return Integer.parseInt(((String) value).trim());
            }
        } catch (Throwable t) {
            NXLogger.e(TAG, "getInt exception", t);
        }
        return defaultValue;
    }

    public static long getLong(Bundle bundle, String key) {
        return getLong(bundle, key, 0L);
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        try {
            Object value = bundle.get(key);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof String) {
                return Long.parseLong(((String) value).trim());
            }
        } catch (Throwable t) {
            NXLogger.e(TAG, "getLong exception", t);
        }
        return defaultValue;
    }

    public static Parcelable getParcelable(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return null;
        }
        try {
            return bundle.getParcelable(key);
        } catch (Throwable t) {
            NXLogger.e(TAG, "getParcelable exception", t);
            return null;
        }
    }

    /** The bundle's values as a JSON object (nested bundles as objects). */
    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            Object value;
            try {
                value = bundle.get(key);
            } catch (Throwable t) {
                continue;
            }
            json.put(key, value instanceof Bundle ? toJSONObject((Bundle) value) : value);
        }
        return json;
    }
}
