/*
 * Lazily created shared helper that asks the LBS wrapper for a location and reports the outcome
 * through a LocationCallback2.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;

import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.mobile.common.lbs.LBSLocation;

public final class LocationHelper {

    public static LocationHelper instance = null;
    private LBSLocationWrap locationWrap;

    private LocationHelper() {
        this.locationWrap = LBSLocationWrap.getInstance();
    }

    public static LocationHelper getInstance() {
        if (LocationHelper.instance == null) {
            LocationHelper.instance = new LocationHelper();
        }
        return LocationHelper.instance;
    }

    public final void requestLocation(Context context, final LocationCallback2 callback, String action) {
    	// A null context makes the request a no-op, so the callback is never invoked.
    	if (context != null) {
            locationWrap.startLocationTaskLazy(new LBSWrapListener() {
    			@Override
    			public final void onLocationResult(boolean success, LBSLocation location) {
    				// A non-null location is delivered even when the success flag is false; only a
    				// null location reports unavailable.
    				if (location != null) {
    					callback.onLocationReceived(location);
    					return;
    				}
    				callback.onLocationUnavailable();
    			}
    		}, action);
        }
    }
}
