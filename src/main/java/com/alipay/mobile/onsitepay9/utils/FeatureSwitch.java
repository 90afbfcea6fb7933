package com.alipay.mobile.onsitepay9.utils;

import android.text.TextUtils;

import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

/**
 * The on-site pay module's feature switches, read from the configuration service. A switch that
 * turns a new way on is on only when its value is "YES"; one that turns a way off is off unless
 * its value is "YES".
 */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    private static boolean isYes(String key) {
        return "YES".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer(key));
    }

    /** Draw codes with the zxing renderer. */
    public static boolean useZXingRender() {
        return isYes("OSP_USE_ZXING_RENDER");
    }

    public static boolean useZXingRenderer() {
        return useZXingRender();
    }

    /** Draw codes on a bitmap of their own size (the bitmap draw core). */
    public static boolean useBitmapDrawCore() {
        return isYes("OSP_USE_BITMAP_DRAW_CORE");
    }

    /** Send the Wi-Fi networks around with a pay code request. */
    public static boolean useLbsWifiScan() {
        return isYes("OSP_USE_LBS_WIFI_SCAN");
    }

    /** Show the light pay code page. */
    public static boolean useLiteFragment() {
        return isYes("OSP_USE_LITE_FRAGMENT");
    }

    /** Show the pay code page with the pay channel. */
    public static boolean useChannelBarcode() {
        return isYes("OSP_USE_CHANNEL_BARCODE");
    }

    /** Whether the user is led to add a pay way when the pay code is off. */
    public static boolean isAddPaymentEnabled() {
        return isYes("OSP_ADD_PAYMENT_ENABLE");
    }

    public static String getAddPaymentUrl() {
        return ConfigUtilBiz.getConfigFromConfigServer("OSP_ADD_PAYMENT_URL");
    }

    /** The tips shown when the pay code is off, or null. */
    public static String getOpenTips() {
        return ConfigUtilBiz.getConfigFromConfigServer("OSP_OPEN_TIPS");
    }

    /** Whether the server turned the online code of the biz type off (the type listed, comma-separated). */
    public static boolean isSwitchedOff(String bizType) {
        String list = ConfigUtilBiz.getConfigFromConfigServer("OSP_ONLINE_CODE_OFF_BIZTYPES");
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(bizType)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (bizType.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
