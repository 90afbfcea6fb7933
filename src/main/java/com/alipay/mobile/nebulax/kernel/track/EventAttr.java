package com.alipay.mobile.nebulax.kernel.track;

/** The keys of the attributes that events carry. */
public final class EventAttr {

    public static final String Key_message = "message";
    public static final String Key_resourceDBFailMsg = "resourceDBFailMsg";
    public static final String Key_resourceParseFailMsg = "resourceParseFailMsg";
    public static final String key_launchWithProcessNotReady = "launchWithProcessNotReady";

    private EventAttr() {
    }
}
