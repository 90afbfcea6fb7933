package com.alipay.android.phone.rome.pushipp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.alipay.android.phone.rome.pushipp";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 200;
    public final static String VERSION_NAME = "2.0.0";
    public final static String BUNDLE_NAME = "android-phone-wallet-pushipp";
    public final static String BUNDLE_VERSION = "1.3.160727151928.180911165713";
}
