package com.alipay.android.app.json;

/** The cashier's JSON array: Android's JSON array. */
public class JSONArray extends org.json.JSONArray {
    public JSONArray() {
        super();
    }
}
