package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Opens the pages the TM-life pages lead to.
 */
public final class TMLifePageUtil {

    /** The followed accounts' app, whose target "followList" opens the followed accounts' list. */
    private static final String FOLLOWED_APP_ID = "20000101";

    private TMLifePageUtil() {
    }

    /** Opens the followed accounts' list with params (source ...). */
    public static void gotoTMLifeFollowedActivity(Activity activity, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : params;
        bundle.putString("target", "followList");
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, FOLLOWED_APP_ID, bundle, activity);
        } catch (Exception e) {
            LogCatUtil.error("TMLifePageUtil", e);
        }
    }
}
