package com.alipay.mobile.common.transportext;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from default config.
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-transportext";
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.alipay.mobile.common.transportext";
  public static final String BUNDLE_VERSION = "1.8.6.181217111912";
  public static final String VERSION_NAME = "2.0.0";
  public static final int VERSION_CODE = 200;
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
}
