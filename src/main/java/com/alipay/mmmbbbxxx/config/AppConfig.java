package com.alipay.mmmbbbxxx.config;

/**
 * Display settings of the message box: the hour format of card times ("24" or "12").
 */
public class AppConfig {
    public static String hourFormat = "24";
}
