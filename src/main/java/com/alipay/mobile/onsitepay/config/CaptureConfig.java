/*
 * Holds static settings for code capture: an on/off flag, the names of config keys, code type
 * values and a vibration pattern.
 */
package com.alipay.mobile.onsitepay.config;

public final class CaptureConfig {

    /**
     * Starts as false. The field is public, static and not final, so one write changes it for
     * every reader.
     */
    public static boolean captureEnabled = false;

    // 捕获提示的key
    public static String captureHintKey = "captureHint";

    // 捕获的Code类型配置
    public static String captureCodeTypeKey = "captureCodeType";
    public static String codeTypeFirst = "1";
    public static String codeTypeSecond = "2";

    // 条码捕获的震动效果
    public static final long[] vibratePattern = { 0, 50, 50, 50 };
    // 获取配置key
    public static String paymentConfigKey = "paymentConfig";
}
