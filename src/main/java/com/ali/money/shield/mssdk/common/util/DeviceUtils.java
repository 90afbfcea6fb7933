/*
 * Reads device and app identifiers from Android system services: the IMEI, the app's version name,
 * and the current Wi-Fi BSSID and SSID. The IMEI and Wi-Fi lookups swallow exceptions and return
 * null on failure. The version name is cached in a static field.
 */
package com.ali.money.shield.mssdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {

	/**
	 * Cached after the first non-empty read; while it is null or empty, each call queries
	 * PackageManager again.
	 */
	private static String versionName=null;

	public static String getImei(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null) {
				String IMEI = telephonyManager.getDeviceId();
				// An empty ID is returned as null, and an exception such as a missing permission
				// also ends in null.
				if(IMEI != null && IMEI.length() != 0)
					return IMEI;
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取程序的版本号
         */
    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)){
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo;
            try {
                packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // If the lookup fails, the cache stays unset and the method returns null or the
                // previous value.
                versionName = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 获取WiFi BSSID
     */
	public static String getWifiBSSID(Context context) {

		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if(wifiInfo != null) {
					// Returned as the platform reports it, which may itself be null.
					String deviceid = wifiInfo.getBSSID();
					return deviceid;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

    /**
     * 获取WiFi SSID
     */
	public static String getWifiSSID(Context context) {

		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if(wifiInfo != null) {
					String deviceid = wifiInfo.getSSID();
					return deviceid;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
