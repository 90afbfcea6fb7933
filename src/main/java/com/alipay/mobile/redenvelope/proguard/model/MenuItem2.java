/*
 * Holds a menu entry read from JSON; each field takes its same-named key, a missing key gives an
 * empty string, and a null object leaves every field null.
 */
package com.alipay.mobile.redenvelope.proguard.model;

import org.json.JSONObject;

public class MenuItem2 {
    public String type;
    public String title;
    public String schema;
    public String rightIconUrl;

    public MenuItem2(JSONObject object) {
        if(null != object){
            type = object.optString("type");
            title = object.optString("title");
            schema = object.optString("schema");
            rightIconUrl = object.optString("rightIconUrl");
        }
    }
}
