package com.alipay.android.shareassist.api;

/** Share to QZone (type 256): the share app only creates it; the share service sets its business app id. */
public class QZoneShare {
    public static String appId;
}
