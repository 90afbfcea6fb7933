/*
 * Classifies the active connection as "WIFI", "2G", "3G", "4G", "NotReachable" or "Unknown".
 * isNot2G is the public entry point. For mobile connections the TelephonyManager.getNetworkType
 * call is not made directly. It is wrapped in a NetworkTypeClosure and a join point built from a
 * static descriptor, then passed to AliAspectCenter, whose result is used as the network type
 * code.
 */
package com.alipay.mobile.onsitepay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class NetworkUtils2 {
    /**
     * Static descriptor of the getNetworkType method-call join point. It is created once in the
     * static initializer and reused for each join point instance made in getNetworkTypeName.
     */
    private static final JoinPoint.StaticPart networkTypeJoinPoint;

    static {
        Factory factory = new Factory("NetworkUtils.java", NetworkUtils2.class);
        networkTypeJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getNetworkType", "android.telephony.TelephonyManager", "", "", "", "int"), 47);
    }

    /**
     * Any value other than "2G" counts as true, including "Unknown" and "NotReachable".
     */
    public static boolean isNot2G(Context context) {
        String networkTypeName = getNetworkTypeName(context);
        LoggerFactory.getTraceLogger().debug("NetworkUtils", "networkType = " + networkTypeName);
        return !networkTypeName.equals("2G");
    }

    private static String getNetworkTypeName(Context context) {
        NetworkInfo activeNetworkInfo;
        String valueOf;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        try {
            // Any throwable from the connectivity service is logged and treated as no network
            // info, which yields "Unknown".
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("NetworkUtils", "get network info exception.", throwable);
            activeNetworkInfo = null;
        }
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected()) {
                switch (activeNetworkInfo.getType()) {
                    // Connectivity types 1 and 9 (ConnectivityManager's Wi-Fi and Ethernet) both
                    // report "WIFI". Every other connected type goes through the telephony
                    // classification below.
                    case 1:
                    case 9:
                        valueOf = "WIFI";
                        break;
                    default:
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // The getNetworkType() call is routed through the aspect center.
                        NetworkTypeClosure networkTypeClosure = new NetworkTypeClosure(new Object[]{telephonyManager, Factory.makeJP(networkTypeJoinPoint, null, telephonyManager)});
                        AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
                        Object doAspect = aspectOf.doAspect(networkTypeClosure.linkClosureAndJoinPoint(16));
                        // Default for codes not listed below. For example, 0 stays "NotReachable",
                        // 13 gives "4G" and 2 gives "2G".
                        valueOf = "NotReachable";
                        // The aspect's return value is unboxed to int; the grouping relies on
                        // TelephonyManager's network type codes.
                        switch (Conversions.intValue(doAspect)) {
                            case 1:
                            case 2:
                            case 4:
                            case 7:
                            case 11:
                                valueOf = "2G";
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                valueOf = "3G";
                                break;
                            case 13:
                                valueOf = "4G";
                                break;
                        }
                }
            } else {
                valueOf = "NotReachable";
            }
        } else {
            valueOf = "Unknown";
        }
        return valueOf;
    }

    /**
     * Real target of the intercepted call. It is package-private so NetworkTypeClosure can invoke
     * it when the aspect proceeds.
     */
    static final int getNetworkType(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkType();
    }
}
