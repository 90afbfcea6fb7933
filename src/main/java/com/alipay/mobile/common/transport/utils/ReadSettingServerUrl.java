package com.alipay.mobile.common.transport.utils;

import android.content.Context;

/** The transport's view of the server addresses: the mobile gateway's address. */
public class ReadSettingServerUrl {

    private static ReadSettingServerUrl instance;

    public static synchronized ReadSettingServerUrl getInstance() {
        if (instance == null) {
            instance = new ReadSettingServerUrl();
        }
        return instance;
    }

    public String getGWFURL(Context context) {
        return com.alipay.mobile.common.helper.ReadSettingServerUrl.getInstance().getGWFURL(context);
    }
}
