package com.alipay.android.app.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cashier's JSON object: Android's JSON object whose methods throw the cashier's
 * {@link JSONException}.
 */
public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
        super();
    }

    public JSONObject(Map map) {
        super(map);
    }

    public JSONObject(String json) throws JSONException {
        super(parse(json));
    }

    /** The text's names and values, in the text's order. */
    private static Map<String, Object> parse(String json) throws JSONException {
        org.json.JSONObject parsed;
        try {
            parsed = new org.json.JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        } catch (NullPointerException e) {
            throw new JSONException("null text");
        }
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        Iterator<String> names = parsed.keys();
        while (names.hasNext()) {
            String name = names.next();
            values.put(name, parsed.opt(name));
        }
        return values;
    }

    @Override
    public Object get(String name) throws JSONException {
        try {
            return super.get(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public String getString(String name) throws JSONException {
        try {
            return super.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public int getInt(String name) throws JSONException {
        try {
            return super.getInt(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public boolean getBoolean(String name) throws JSONException {
        try {
            return super.getBoolean(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public long getLong(String name) throws JSONException {
        try {
            return super.getLong(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        try {
            super.put(name, value);
            return this;
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        return put(name, (Object) value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        return put(name, (Object) value);
    }

    /** The object as JSON text. */
    public String toJSONString() {
        return toString();
    }

    /** The object as a fastjson object (a copy: changes to it do not come back here). */
    public com.alibaba.fastjson.JSONObject getFastJsonObject() {
        return com.alibaba.fastjson.JSON.parseObject(toString());
    }
}
