/*
 * Wraps a JSON string for lookups that never throw. A parse failure leaves json null, after which
 * getString returns an empty string and getData returns null, just as they do for missing keys.
 */
package com.alipay.edge.contentsecurity;

import org.json.JSONObject;

final class ResultJson2 {
    private JSONObject json = null;

    ResultJson2(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
        } catch (Exception ignore) {
        }
    }

    public final String getString(String key) {
        String value = "";
        try {
            value = json.getString(key);
        } catch (Exception ignore) {
        }
        return value;
    }

    public final JSONObject getData() {
        JSONObject data = null;
        try {
            data = json.getJSONObject("data");
        } catch (Exception ignore) {
        }
        return data;
    }
}
