package com.alipay.mobile.common.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The addresses of the servers the client talks to (the mobile gateway and the service pages),
 * and whether this is a debug build.
 */
public class ReadSettingServerUrl {

    private static final String GW_URL = "https://mobilegw.gateway.example/mgw.htm";
    private static final String CCDC_URL = "https://ccdcapi.gateway.example";
    private static final String ROBOT_URL = "https://robot.gateway.example/robot/index.htm";
    private static final String POLICE_CENTER_URL = "https://securitycenter.gateway.example/policecenter.htm";

    private static ReadSettingServerUrl instance;

    public static synchronized ReadSettingServerUrl getInstance() {
        if (instance == null) {
            instance = new ReadSettingServerUrl();
        }
        return instance;
    }

    /** The mobile gateway's address. */
    public String getGWFURL(Context context) {
        return GW_URL;
    }

    /** Whether the app was built debuggable. */
    public static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getCcdcURL(Context context) {
        return CCDC_URL;
    }

    public static String getRobotUrl(Context context) {
        return ROBOT_URL;
    }

    public static String getPoliceCenterUrl(Context context) {
        return POLICE_CENTER_URL;
    }
}
