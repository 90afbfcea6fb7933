package com.alipay.android.phone.mobilesdk.cmd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.phone.mobilecommon.dynamicrelease";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.1.3";
  public static final String BUNDLE_NAME = "android-phone-mobilesdk-cmd";
  public static final String BUNDLE_VERSION = "2.2.3.170210152134";
}
