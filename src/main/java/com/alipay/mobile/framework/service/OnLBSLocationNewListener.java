package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocationErrorResult;

/** A location listener that also hears a failure's details. */
public interface OnLBSLocationNewListener extends OnLBSLocationListener {

    void onLocationFailed(LBSLocationErrorResult errorResult);
}
