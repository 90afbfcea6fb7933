package com.alipay.android.phone.businesscommon.globalsearchbase;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.alipay.android.phone.businesscommon.globalsearchbase";
    public static final String BUILD_TYPE = "release";
    public static final String BUNDLE_NAME = "android-phone-wallet-globalsearchbase";
    public static final String BUNDLE_VERSION = "1.3.3.180614142927";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "2.0.0";
}
