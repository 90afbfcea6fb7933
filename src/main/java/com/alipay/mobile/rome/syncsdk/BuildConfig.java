package com.alipay.mobile.rome.syncsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.mobile.rome.syncsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 202;
  public static final String VERSION_NAME = "1.4.1";
  public static final String BUNDLE_NAME = "android-phone-wallet-syncsdk";
  public static final String BUNDLE_VERSION = "1.4.6.181213115147";
}
