package com.alipay.mobile.verifyidentity.info;

/** Facts about the verification SDK that go with the device data. */
public class AppInfo {

    /** The version of the verification SDK, sent as "sdkVersion". */
    private static final String VI_SDK_VERSION = "1.0.0";
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getViSdkVersion() {
        return VI_SDK_VERSION;
    }
}
