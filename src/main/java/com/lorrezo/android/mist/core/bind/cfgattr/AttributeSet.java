package com.lorrezo.android.mist.core.bind.cfgattr;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of a template's config ("variables", an action's settings): from an object its
 * entries; from an array the entries of each object in it, and other items as names without a
 * value.
 */
public class AttributeSet extends HashMap<String, Object> {

    public AttributeSet(Map<String, Object> object) {
        if (object != null) {
            putAll(object);
        }
    }

    public AttributeSet(JSONArray array) {
        if (array != null) {
            for (Object item : array) {
                if (item instanceof Map) {
                    for (Object entry : ((Map) item).entrySet()) {
                        Map.Entry e = (Map.Entry) entry;
                        put(String.valueOf(e.getKey()), e.getValue());
                    }
                } else if (item != null) {
                    put(String.valueOf(item), null);
                }
            }
        }
    }
}
