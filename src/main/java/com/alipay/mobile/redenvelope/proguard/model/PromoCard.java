/*
 * Serializable promo card read from JSON in the same way as the button model, with an added
 * subtitle; a null object or the no-argument constructor leaves every field null.
 */
package com.alipay.mobile.redenvelope.proguard.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PromoCard implements Serializable {
    public String title;
    public String subTitle;
    public String action;
    public String buttonType;
    /**
     * Type names kept beside the card model; nothing in this class reads them.
     */
    public static String singleType = "universalSingle";
    public static String combineType = "universalCombine";
    public PromoCard() {
    }

    public PromoCard(JSONObject object) {
        if(object != null){
            title = object.optString("title");
            subTitle = object.optString("subTitle");
            action = object.optString("action");
            buttonType = object.optString("buttonType");
        }
    }
}
