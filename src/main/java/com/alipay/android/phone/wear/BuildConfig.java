package com.alipay.android.phone.wear;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.phone.wear";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  // Fields from the variant
  public static final String BUNDLE_VERSION = "1.3.4.181130165018";
  public static final String BUNDLE_NAME = "android-phone-wallet-yunoswear";
}
