package com.alipay.mobile.nebulax.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Reads of JSON values that never throw: a missing or wrong value gives the default. */
public class JSONUtils {

    private static final String TAG = "NebulaX.JSONUtils";

    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable t) {
            NXLogger.e(TAG, "parseObject exception", t);
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (Throwable t) {
            NXLogger.e(TAG, "parseArray exception", t);
            return null;
        }
    }

    public static Object getValue(JSONObject json, String key, Object defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        Object value = getValue(json, key, null);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = getValue(json, key, null);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) {
                return true;
            }
            if ("false".equalsIgnoreCase((String) value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        Object value = getValue(json, key, null);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        Object value = getValue(json, key, null);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The object under the key; a string value is parsed as JSON. */
    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        Object value = getValue(json, key, null);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            JSONObject parsed = parseObject((String) value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    /** The array under the key; a string value is parsed as JSON. */
    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        Object value = getValue(json, key, null);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            JSONArray parsed = parseArray((String) value);
            return parsed == null ? defaultValue : parsed;
        }
        return defaultValue;
    }

    /** The array's items as strings, in order (null items stay null). */
    public static java.util.List<String> toStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        java.util.List<String> result = new java.util.ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            Object item = array.get(i);
            result.add(item == null ? null : String.valueOf(item));
        }
        return result;
    }
}
