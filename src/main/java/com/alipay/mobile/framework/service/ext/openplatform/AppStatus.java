package com.alipay.mobile.framework.service.ext.openplatform;

/** An app's state in the app center: offered (online), withdrawn (offline), being installed, or unavailable. */
public enum AppStatus {
    ONLINE,
    OFFLINE,
    DOWNLOADING,
    UNAVAILABLE
}
