package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocation;

/** Hears the outcome of a location request: a location, or the error code of a failure. */
public interface OnLBSLocationListener {

    void onLocationUpdate(LBSLocation location);

    void onLocationFailed(int errorCode);
}
