package com.alipay.mobile.common.lbs;

/**
 * Hears the outcome of a location request: a fix, or the error code of a failure.
 */
public interface LBSLocationListener {

    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
