/*
 * Holds a promo button read from JSON by key; the no-argument constructor, like a null object,
 * leaves all three fields null.
 */
package com.alipay.mobile.redenvelope.proguard.model;

import org.json.JSONObject;

public class PromoButton {
    public String title;
    public String action;
    public String buttonType;

    public PromoButton() {
    }

    public PromoButton(JSONObject object) {
        if(null != object){
            title = object.optString("title");
            action = object.optString("action");
            buttonType = object.optString("buttonType");
        }
    }
}
