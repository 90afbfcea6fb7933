package com.alipay.mobile.tinyapp.biz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.mobile.tinyapp.biz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "1.0.0";
  public static final String BUNDLE_NAME = "android-phone-wallet-tinyappservice";
  public static final String BUNDLE_VERSION = "1.0.0.181211161624";
}
