package com.alipay.android.phone.thirdparty.gson;

public final class BuildConfig {
    public static final String BUNDLE_NAME = "android-phone-thirdparty-gson";
    public static final String BUNDLE_VERSION = "2.7.0.161027171618";
    public static final boolean DEBUG = true;
}
