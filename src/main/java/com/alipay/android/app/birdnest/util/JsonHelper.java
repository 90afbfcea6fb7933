package com.alipay.android.app.birdnest.util;

import com.alibaba.fastjson.JSONObject;

/** Reads values of a script call's JSON arguments with a default. */
public class JsonHelper {

    /** The key's value as a boolean ("true"/true), the default when the object or the key is missing. */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Boolean value = json.getBoolean(key);
        return value != null ? value : defaultValue;
    }
}
