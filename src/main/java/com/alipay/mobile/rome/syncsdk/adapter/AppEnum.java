/*
 * Maps an Android package name to a known app entry and its app name. Release and rc builds share
 * one app name, so getAppName does not tell them apart.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import android.text.TextUtils;

/**
 * 支持支付宝主app及所有子app包名映射定义
 */
public enum AppEnum {

    // 正式版：支付宝钱包
    WALLET("com.eg.android.AlipayGphone", "ALIPAY_WALLET"),

    // 支付宝钱包-rc
    WALLETRC("com.eg.android.AlipayGphoneRC", "ALIPAY_WALLET"),

    // 正式版：香港版钱包
    HK("hk.alipay.wallet", "WALLET_HK"),

    // 香港版钱包-rc
    HKRC("hk.alipay.walletrc", "WALLET_HK"),

    // 正式版：支付宝基金
    JB("com.belrovia.wealth", "ALI_JN_APP"),

    // 支付宝基金-rc
    JBRC("com.belrovia.wealthrc", "ALI_JN_APP"),

    // 正式版：口碑
    KB("com.taobao.mobile.dipei", "LORREZO"),

    // 口碑商户版
    KB_MERCHANT("com.alipay.m.portal", "ALIPAY_MERCHANT"),

    // 口碑设备
    KB_DEVICE("com.lorrezo.kbdevice.launcher", "KB_DEVICE"),

    // 口碑设备收银
    KB_DEVICE_CASHIER("com.lorrezo.kbdevice.cashier", "LORREZO_DEVICE_CASHIER"),

    // 默认
    DEFAULT("unknown", "unknown");


    // 包名及App名映射关系
    private final String packageName;
    private final String appName;

    AppEnum(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }


    /**
     * 获取Application标识称,
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @param packageName 包名
     * @return 应用枚举
     */
    public static AppEnum getAppEnum(String packageName) {
        // A null or empty package name yields WALLET, while a non-empty name that matches no entry
        // yields DEFAULT.
        if (!TextUtils.isEmpty(packageName)) {
            // This is a linear scan in declaration order; each package name is distinct, so at
            // most one entry can match.
            for (AppEnum appEnum : AppEnum.values()) {
                if (TextUtils.equals(packageName, appEnum.packageName)) {
                    return appEnum;
                }
            }
            return DEFAULT;
        } else {
            return WALLET;
        }
    }
}
