package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.map.model.LBSWifiInfo;

/**
 * The device's location for the modules: the last known location, or a location request whose
 * outcome goes to the listener (until stopLocation).
 */
public abstract class LBSLocationManagerService extends ExternalService {

    /** How old (ms) a cached location may be for callers that accept the last one: 30 minutes. */
    public static final long LAST_LOCATION_CACHETIME = 30 * 60 * 1000L;

    /** The last known location, or null. */
    public abstract LBSLocation getLastKnownLocation();

    /** The last known location that the request accepts (not older than its cache time), or null. */
    public abstract LBSLocation getLastKnownLocation(LBSLocationRequest request);

    public abstract void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener listener);

    public abstract void stopLocation(OnLBSLocationListener listener);

    /**
     * The wifi around the device for a business: the connected network and at most max networks
     * of the last scan, strongest first; null when wifi can't be read.
     */
    public abstract LBSWifiInfo getWifiScanResults(String bizType, int max);
}
