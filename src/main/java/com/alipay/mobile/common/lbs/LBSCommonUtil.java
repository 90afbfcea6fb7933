package com.alipay.mobile.common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Whether the app may locate the device: the permission, and the location switch.
 */
public class LBSCommonUtil {

    private static Context context() {
        return LoggerFactory.getLogContext().getApplicationContext();
    }

    public static boolean hasLocationPermission() {
        return isAppPermissionOPen();
    }

    public static boolean isAppPermissionOPen() {
        Context context = context();
        if (context == null) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsSwitchOPen() {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        } catch (Throwable t) {
            return false;
        }
    }
}
