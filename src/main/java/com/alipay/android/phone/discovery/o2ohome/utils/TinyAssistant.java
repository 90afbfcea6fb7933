package com.alipay.android.phone.discovery.o2ohome.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/** Small helpers of the home page's error states. */
public class TinyAssistant {

    /** Records that the home page could not be shown (no location, or its request failed). */
    public static void postMsgMainPageError() {
        O2OLog.getInstance().error("MIST-Home", "main page error");
    }

    /** The text of the location failure view: a hint to grant the permission when it is missing. */
    public static String getLocationFailText(Context context) {
        boolean granted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return context.getString(granted ? R.string.location_failure : R.string.location_failure_permission);
    }
}
