package com.alipay.mobile.beehive.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

/** Click-tracking helpers of the beehive pages. */
public class SpmUtils {

    /** The key under which a page opened from H5 finds the app id of the H5 page that opened it. */
    public static final String KEY_SOURCE_APP_ID = "sourceAppId";

    /**
     * Adds the source of an H5 call to the parameters of the page it opens: the app id of the H5
     * page the event came from (nothing when the event has no page or the page no app id).
     */
    public static void addSourceByH5Event(H5Event event, Bundle params) {
        if (event == null || params == null || !(event.getTarget() instanceof H5Page)) {
            return;
        }
        H5Page page = (H5Page) event.getTarget();
        String appId = H5Utils.getString(page.getParams(), "appId");
        if (!TextUtils.isEmpty(appId)) {
            params.putString(KEY_SOURCE_APP_ID, appId);
        }
    }
}
