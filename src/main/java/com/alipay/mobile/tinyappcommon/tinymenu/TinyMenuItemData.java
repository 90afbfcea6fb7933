package com.alipay.mobile.tinyappcommon.tinymenu;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * An entry of the tiny app menu: the JS API it calls (action, params, callback, all JS source) and
 * its id (mid). Two entries are the same entry when their mids are equal: the menu finds and removes
 * entries by a probe that carries only the mid.
 */
public class TinyMenuItemData {
    public String action;
    public String params;
    public String callback;
    public String mid;
    public String menuName;
    public String iconUrl;
    public Drawable h5MenuIcon;
    public int badgeType;
    public int messageCount;
    public long latestMsgTime;

    public TinyMenuItemData() {
    }

    public TinyMenuItemData(String action, String params, String callback, String mid) {
        this.action = action;
        this.params = params;
        this.callback = callback;
        this.mid = mid;
    }

    public String getAction() {
        return action;
    }

    public String getParams() {
        return params;
    }

    public String getCallback() {
        return callback;
    }

    public String getMid() {
        return mid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TinyMenuItemData && TextUtils.equals(mid, ((TinyMenuItemData) o).mid);
    }

    @Override
    public int hashCode() {
        return mid == null ? 0 : mid.hashCode();
    }
}
