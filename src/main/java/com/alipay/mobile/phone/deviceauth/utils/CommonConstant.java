/*
 * Holds the SDK version that EnvInfoUtils reports and three strings equal to their own names.
 */
package com.alipay.mobile.phone.deviceauth.utils;

/**
 * 通用变量
 */
public class CommonConstant {

    public static final String DEVICE_SDK_VERSION = "1.1.38.100";

    public static String TID = "TID";

    public static String RESET_TID = "RESET_TID";

    public static String VERIFY_IDENTITY = "VERIFY_IDENTITY";
}
