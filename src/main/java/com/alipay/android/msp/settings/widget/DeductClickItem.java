package com.alipay.android.msp.settings.widget;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.settings.base.ListItem;

/**
 * A row of the deduct (auto debit) page that opens something when tapped: its url (an address, or
 * one of the page's local markers) and, for a row the server configured, the action to send.
 */
public class DeductClickItem extends ListItem {

    private final JSONObject actionJson;
    private final String url;

    public DeductClickItem(String icon, String title, String subtitle, String status, String url) {
        this(icon, title, subtitle, status, null, url);
    }

    public DeductClickItem(String icon, String title, String subtitle, String status, JSONObject actionJson, String url) {
        super(icon, title, subtitle, status);
        this.actionJson = actionJson;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getActionJson() {
        return actionJson;
    }
}
