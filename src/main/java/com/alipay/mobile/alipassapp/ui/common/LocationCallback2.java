/*
 * Receives the outcome of a location request: either a location or none.
 */
package com.alipay.mobile.alipassapp.ui.common;

import com.alipay.mobile.common.lbs.LBSLocation;

public interface LocationCallback2 {

    void onLocationReceived(LBSLocation location);

    void onLocationUnavailable();

}
