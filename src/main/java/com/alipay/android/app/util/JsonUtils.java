/*
 * Static helpers that combine, test and convert JSON objects, both the app's own JSONObject type
 * and fastjson's JSONObject. The merge methods copy the keys of the first object and then the
 * second into a fresh object, logging and returning the partly built result on a JSON error; the
 * converters copy keys one level deep and let exceptions propagate to the caller.
 */
package com.alipay.android.app.util;

import android.text.TextUtils;

import com.alipay.android.app.json.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtils {
    /**
     * Keys of second overwrite equal keys of first; a null argument is skipped, so two nulls give
     * an empty object. Example: {a:1,b:2} and {b:3} give {a:1,b:3}.
     */
    public static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject result = new JSONObject();
        try {
            JSONObject[] sources = new JSONObject[]{first, second};
            for (int i = 0; i < 2; i++) {
                JSONObject source = sources[i];
                if (source != null) {
                    Iterator keys = source.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        result.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return result;
    }

    /**
     * Same order and null handling as the other merge, for fastjson objects.
     */
    public static com.alibaba.fastjson.JSONObject merge(com.alibaba.fastjson.JSONObject first, com.alibaba.fastjson.JSONObject second) {
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        try {
            com.alibaba.fastjson.JSONObject[] sources = new com.alibaba.fastjson.JSONObject[]{first, second};
            for (int i = 0; i < 2; i++) {
                com.alibaba.fastjson.JSONObject source = sources[i];
                if (source != null) {
                    for (String key : source.keySet()) {
                        result.put(key, source.get(key));
                    }
                }
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return result;
    }

    /**
     * Merges two objects; when both hold a string under the same key, the two strings
     * are parsed as objects and stored together in an array.
     */
    public static JSONObject mergeByArray(JSONObject first, JSONObject second) {
        JSONObject result = new JSONObject();
        try {
            JSONObject[] sources = new JSONObject[]{first, second};
            for (int i = 0; i < 2; i++) {
                JSONObject source = sources[i];
                if (source != null) {
                    Iterator keys = source.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // A key already taken from the first object is a duplicate; keys are
                        // unique within one source, so the array never holds more than two
                        // entries.
                        if (result.has(key)) {
                            Object existing = result.get(key);
                            Object incoming = source.get(key);
                            JSONArray array = new JSONArray();
                            // If either value is not a string, the incoming one replaces the
                            // earlier. Example: a:"{\"x\":1}" and a:"{\"y\":2}" give
                            // a:[{"x":1},{"y":2}]; a string that does not parse throws, ending the
                            // whole merge with only the keys put so far.
                            if (!(existing instanceof String) || !(incoming instanceof String)) {
                                result.put(key, incoming);
                            } else {
                                array.put(new JSONObject((String) existing));
                                array.put(new JSONObject((String) incoming));
                                result.put(key, array);
                            }
                        } else {
                            result.put(key, source.get(key));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return result;
    }

    public static String string2Json(String str) {
        // replaceAll treats "value" as a regular expression, which here matches literally, and
        // replaces every occurrence, also inside longer words, so "values" becomes "valuess".
        return str.replaceAll("value", "values");
    }

    public static boolean isJsonObjectString(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Only strings that start with "{" and end with "}" are parsed; "[1]" returns
                // false without parsing, "{}" returns true, and a string that fails to parse
                // returns false through the caught exception.
                if (str.startsWith("{") && str.endsWith("}")) {
                    JSONObject object = new JSONObject(str);
                    LogUtils.record(1, "BraletroEventHandler", "isJsonString", "param:" + object.toJSONString());
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        return false;
    }

    public static Map<String, String> strJson2StringMap(String str) {
        com.alibaba.fastjson.JSONObject parsed = com.alibaba.fastjson.JSONObject.parseObject(str);
        Map<String, String> map = new HashMap();
        // Each value is cast to String, so a non-string value throws; entries whose value is null
        // or empty are left out.
        for (Map.Entry entry : parsed.entrySet()) {
            if (!TextUtils.isEmpty((String) entry.getValue())) {
                map.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
        return map;
    }

    public static com.alibaba.fastjson.JSONObject tplJson2FastJson(JSONObject object) throws JSONException {
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        // Only top-level keys are copied; nested values are put as get returns them, without
        // converting between the two JSON types.
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            result.put(key, object.get(key));
        }
        return result;
    }

    public static JSONObject fastJson2TplJson(com.alibaba.fastjson.JSONObject object) throws JSONException {
        JSONObject result = new JSONObject();
        for (String key : object.keySet()) {
            result.put(key, object.get(key));
        }
        return result;
    }
}
