/*
 * Static helpers report the device's API level and model name, plus this app's version code and
 * name read from the PackageManager entry for the context's own package. The version lookups log
 * any failure under the offlinecode.nfc tag and return a fallback instead of throwing.
 */
package com.alipay.android.phone.offlinepay.nfc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ClientUtils {

    public ClientUtils() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
    
    public static int getSDKVersion() {
    	
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
    	
        return Build.MODEL;
    }

    public static int getVersionCode(Context c) {
    	
        // Stays -1 when the context is null or the package lookup throws, since every Throwable is
        // caught.
        int versionCode = -1;
        try {
            String pkName = c.getPackageName();
            versionCode = c.getPackageManager().getPackageInfo(
                    pkName, PackageManager.GET_SIGNATURES).versionCode;
        } catch (Throwable t) {
        	LoggerFactory.getTraceLogger().error("offlinecode.nfc", t);
        }
        return versionCode;
    }

    public static String getVersionName(Context c) {
    	
        String versionName = "";
        try {
            String pkName = c.getPackageName();
            versionName = c.getPackageManager().getPackageInfo(
                    pkName, PackageManager.GET_SIGNATURES).versionName;
        } catch (Throwable t) {
        	LoggerFactory.getTraceLogger().error("offlinecode.nfc", t);
        }
        return versionName;
    }
}
