package com.alipay.mobile.security.otp.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.framework.service.ext.security.bean.CellIdInfo;

/** The device's network facts the seed request carries: the cell id and the Wi-Fi MAC address. */
public class MiscUtils {

    /** The serving cell's id, or "" when there is none or it can't be read. */
    public static String getCellId(Context context) {
        try {
            CellIdInfo info = AuthUtil.getCellIdInfo(context);
            return info == null ? "" : String.valueOf(info.getCid());
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("AppOtp", e);
            return "";
        }
    }

    /** The Wi-Fi interface's MAC address, or "" when it can't be read. */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("AppOtp", e);
            return "";
        }
    }
}
