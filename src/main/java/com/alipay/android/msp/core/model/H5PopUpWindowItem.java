package com.alipay.android.msp.core.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * A web popup of a cashier page, kept by its token: its data, its web view once made, and where
 * it stands (to show, to close, waiting for the page to say it is shown).
 */
public class H5PopUpWindowItem {
    public String token;
    public int bizId;
    public JSONObject data;
    public View h5WebView;
    public boolean isShow;
    public boolean isClose;
    public boolean awaitShowNotify;
    public boolean isNotified;
}
