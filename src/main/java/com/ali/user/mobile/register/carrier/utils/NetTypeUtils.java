/*
 * Builds a small JSON description of the current connection. getNetTypeJsonData first checks
 * whether mobile data is enabled. It passes that flag to getNetType to pick a carrier or access
 * string. It then maps the NetworkUtils type to a generation label and serialises the NetTypeInfo
 * with fastjson. Each method catches Throwable and returns a fallback value instead of throwing.
 */
package com.ali.user.mobile.register.carrier.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.carrier.NetTypeInfo;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

import java.lang.reflect.Method;

public class NetTypeUtils {
    public static String getNetTypeJsonData(Context context) {
        String json;
        try {
            NetTypeInfo info = new NetTypeInfo();

            // Read once and reused for both the carrier choice and the WIFI_XG case below.
            boolean isMobileData = NetTypeUtils.isMobileDataEnabled(context);
            info.netType = NetTypeUtils.getNetType(context, isMobileData);

            int networkType = NetworkUtils.getNetworkType(context);
            // Traced: type 1 gives "2G", 2 gives "3G", 4 gives "4G", and 3 gives "WIFI_XG" only
            // while mobile data is on; any other value leaves generationLevel as NetTypeInfo
            // initialised it.
            if (1 == networkType) {
                info.generationLevel = "2G";
            }
            if (2 == networkType) {
                info.generationLevel = "3G";
            } else if (4 == networkType) {
                info.generationLevel = "4G";
            } else if (3 == networkType && isMobileData) {
                info.generationLevel = "WIFI_XG";
            }

            json = JSON.toJSONString(info);
            AliUserLog.d("NetTypeUtils", "netTypeJsonData = " + json);
        } catch (Throwable e) {
            // Any failure, including a null context, yields an empty string rather than partial
            // JSON.
            json = "";
            AliUserLog.w("NetTypeUtils", "getNetTypeJsonData error", e);
        }
        return json;
    }

    public static String getNetType(Context context, boolean isMobileData) {
        String result = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, or one that is not available, the result stays null.
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    // On Wi-Fi the SIM operator is reported only when mobile data is also enabled;
                    // otherwise the result is null.
                    if (isMobileData) {
                        //从sim卡获取运营商
                        result = getOperatorFromSimCard(context);
                    } else {
                        result = null;
                    }
                } else {//非wifi获取接入方式
                    // For non-Wi-Fi connections the extra info of NetworkInfo is returned as is,
                    // and it may be null.
                    result = networkInfo.getExtraInfo();
                }
            }
        } catch (Throwable e) {
            result = "";
            AliUserLog.w("NetTypeUtils", "getNetType error", e);
        }
        return result;
    }

    private static String getOperatorFromSimCard(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        AliUserLog.d("NetTypeUtils", "sim-operator : " + simOperator);
        return simOperator;
    }

    private static boolean isMobileDataEnabled(Context context) {
        boolean isOpen = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The hidden getMobileDataEnabled is reached by reflection on the runtime class; any
            // lookup, access or unboxing failure is caught and leaves isOpen false.
            Class<?> connectivityManagerClazz = Class.forName(connectivityManager.getClass().getName());
            Method method = connectivityManagerClazz.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isOpen = (Boolean)method.invoke(connectivityManager);
            AliUserLog.d("NetTypeUtils", "isMobileDataEnabled = " + isOpen);
        } catch (Throwable e) {
            AliUserLog.w("NetTypeUtils", "isMobileData error", e);
        }
        return isOpen;
    }
}
