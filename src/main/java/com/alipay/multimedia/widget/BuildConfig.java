package com.alipay.multimedia.widget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.multimedia.widget";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  // Fields from default config.
  public static final String BUNDLE_NAME = "multimedia-apwidget";
  public static final String BUNDLE_VERSION = "1.19.0.180810173021";
}
