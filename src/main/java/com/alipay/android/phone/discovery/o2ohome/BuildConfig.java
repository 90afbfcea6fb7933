package com.alipay.android.phone.discovery.o2ohome;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alipay.android.phone.discovery.o2ohome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final String BUNDLE_NAME = "android-phone-wallet-o2ohome";
  public static final String BUNDLE_VERSION = "1.3.5.181217232832";
}
