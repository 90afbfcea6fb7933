package com.alipay.mobile.nebulabiz;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String BUNDLE_NAME = "android-phone-wallet-nebulabiz";
  public static final String BUNDLE_VERSION = "1.6.0.181217160648";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
}
