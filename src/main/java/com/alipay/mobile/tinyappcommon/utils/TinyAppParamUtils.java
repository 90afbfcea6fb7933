package com.alipay.mobile.tinyappcommon.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The app ids of a tiny app's page: its own ("appId") and the app that hosts it ("parentAppId",
 * set when the page runs inside another app, else its own id).
 */
public class TinyAppParamUtils {

    public static String getAppId(H5Page page) {
        return page == null ? null : getAppId(page.getParams());
    }

    public static String getAppId(H5Event event) {
        return event == null ? null : getAppId(event.getH5page());
    }

    public static String getAppId(Bundle params) {
        String appId = H5Utils.getString(params, "appId");
        return TextUtils.isEmpty(appId) ? null : appId;
    }

    public static String getHostAppId(H5Page page) {
        return page == null ? null : getHostAppId(page.getParams());
    }

    public static String getHostAppId(H5Event event) {
        return event == null ? null : getHostAppId(event.getH5page());
    }

    public static String getHostAppId(Bundle params) {
        String parentAppId = H5Utils.getString(params, "parentAppId");
        return TextUtils.isEmpty(parentAppId) ? getAppId(params) : parentAppId;
    }
}
