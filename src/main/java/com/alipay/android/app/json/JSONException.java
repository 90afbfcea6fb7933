package com.alipay.android.app.json;

/** The cashier's JSON error: a value that is missing, of another type, or text that is no JSON. */
public class JSONException extends org.json.JSONException {
    public JSONException(String message) {
        super(message);
    }
}
