package com.alipay.android.shareassist.api;

/** Share to QZone (type 256): the share service sets its business app id; nothing more is called. */
public class QZoneShare {
    public static String appId;
}
