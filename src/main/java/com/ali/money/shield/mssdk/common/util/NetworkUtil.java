/*
 * Reports network state from the connectivity and telephony services: whether a network is
 * connected, the operator name, and a coarse network type label. getCarrier returns null and
 * getNetworkType returns "unknown" instead of throwing. isNetWorkConnect has no try block, so its
 * exceptions reach the caller.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static boolean isNetWorkConnect(Context context) {
        // The application context is used to look up the service.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        boolean isConnect = false;
        if (connectivityManager == null) {
            isConnect = false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns true only when an active network exists, reports itself connected, and has
            // state CONNECTED; with no active network the result is false.
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnect = (networkInfo.getState() == NetworkInfo.State.CONNECTED);
            }
        }
        return isConnect;
    }

	public static String getCarrier(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null) {
				String carrier = telephonyManager.getNetworkOperatorName();
				// An empty operator name is returned as null, the same as a failed lookup.
				if(carrier != null && carrier.length() != 0)
					return carrier;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static String getNetworkType(Context context) {
		String netType;
        try {
            // A null ConnectivityManager throws here, and the catch below turns that into
            // "unknown".
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info == null) {

                netType = "unknown";

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                netType = "wifi";

            } else {

                switch (info.getSubtype()) {
                    // LTE maps to "4g"; the two groups below map to "2g" and "3g".
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2g";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = "3g";
                        break;
                    default:
                        // Unlisted subtypes fall back to the platform's subtype name, so callers
                        // can receive strings other than the labels above.
                        netType = info.getSubtypeName();
                        break;
                }
            }

        } catch (Throwable ignored) {
            // Any Throwable yields "unknown".
            LogUtil.error("NetworkUtil", "getNetworkType error.");
            netType = "unknown";
        }
		return netType;
	}
}
