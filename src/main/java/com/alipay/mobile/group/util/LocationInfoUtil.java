package com.alipay.mobile.group.util;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;

/** Fills a request's real location from the last known location; leaves it as is without one. */
public class LocationInfoUtil {

    public static void fillLocation(COMLocationInfo info) {
        if (info == null) {
            return;
        }
        LBSLocation location = LBSLocationManagerProxy.getInstance()
                .getLastKnownLocation(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (location != null) {
            info.lat = location.getLatitude();
            info.lon = location.getLongitude();
        }
    }
}
