/*
 * Pairs a caller-given key with the title and subtitle read from the upper-case TITLE and SUBTITLE
 * keys of a non-null object.
 */
package com.alipay.mobile.redenvelope.proguard.model;

import org.json.JSONObject;

public final class TitleInfo {
    public String title;
    public String subTitle;
    public String key;

    public TitleInfo(String key, JSONObject obj){
        this.key = key;
        this.title = obj.optString("TITLE");
        this.subTitle = obj.optString("SUBTITLE");
    }
}
