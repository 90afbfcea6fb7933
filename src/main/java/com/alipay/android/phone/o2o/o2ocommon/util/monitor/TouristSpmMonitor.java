package com.alipay.android.phone.o2o.o2ocommon.util.monitor;

import android.content.Context;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

/**
 * Records what a tourist (a user who is not logged in) does on the warning page that a screen
 * shows in place of its content: that the page was seen, and that its login button was clicked.
 * The screen's title tells which screen showed it.
 */
public class TouristSpmMonitor {
    private static final String SPM_WARNING_PAGE = "a13.tourist.warning";
    private static final String SPM_LOGIN_CLICK = "a13.tourist.warning.login";

    private static Map<String, String> params(String title) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        return params;
    }

    public static void touristWarningPageExposure(Context context, String title) {
        SpmMonitorWrap.behaviorExpose(context, SPM_WARNING_PAGE, params(title));
    }

    public static void touristWarningPageLoginClick(Context context, String title) {
        SpmMonitorWrap.behaviorClick(context, SPM_LOGIN_CLICK, params(title));
    }
}
