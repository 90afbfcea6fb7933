package com.alipay.mobile.verifyidentity.module.safezone.entity;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;

/** Where the device is; values never gathered read "". */
public class PositionInfoEntity {
    public String latitude = "";
    public String longitude = "";
    public String accuracy = "";
    public String locationTime = "";
    public String isCache = "";

    /** Starts from the last known location, which a fresh location (set) replaces. */
    public void init(MicroModule microModule) {
        if (microModule == null) {
            return;
        }
        try {
            set(LBSLocationManagerProxy.getInstance().getLastKnownLocation(
                    microModule.getMicroModuleContext().getContext()));
        } catch (Throwable e) {
            VerifyLogCat.w("PositionInfoEntity", "last location unreadable", e);
        }
    }

    /** Takes the location's figures (a null location changes nothing). */
    public void set(LBSLocation location) {
        if (location == null) {
            return;
        }
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        accuracy = String.valueOf(location.getAccuracy());
        locationTime = location.getLocationtime() == null ? "" : String.valueOf(location.getLocationtime());
        isCache = String.valueOf(location.isCache());
    }
}
