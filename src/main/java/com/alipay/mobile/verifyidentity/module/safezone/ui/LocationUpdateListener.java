/*
 * Handles the result of the LBSLocationManagerService request that SafeZoneActivity makes by
 * default, following the same steps as the legacy listener. Every callback sets locationReceived
 * for onDestroy. A failure or a null location logs a failed result and calls reportInfo at once,
 * so the upload goes out without a position. A real location is stored on the activity and handed
 * to a LocationUpdateTask through runOnUiThread.
 */
package com.alipay.mobile.verifyidentity.module.safezone.ui;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;

class LocationUpdateListener implements OnLBSLocationListener{
    final SafeZoneActivity activity;

    LocationUpdateListener(SafeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLocationFailed(int errCode) {

        activity.logLocationResult("false", "");

        // 获取位置信息失败
        VerifyLogCat.w("SafeZoneActivity", "onLocationFailed : errorcode=" + errCode);
        // Must be set before reportInfo. Otherwise onDestroy would mark the engine as obstructed,
        // and a later callback would skip the upload.
        activity.locationReceived = true;

        activity.locationTime = System.currentTimeMillis();
        activity.reportInfo();

    }

    @Override
    public void onLocationUpdate(LBSLocation location) {
        // 收到位置信息
        VerifyLogCat.i("SafeZoneActivity", "location information callback");

        activity.locationReceived = true;

        if (location == null) {
            VerifyLogCat.i("SafeZoneActivity", "location information callback LBSLocation is null");

            activity.logLocationResult("false", "");

            activity.reportInfo();


        } else {
            // Stored on the activity first, so the UI-thread task can read it from there.
            activity.location = location;
            activity.runOnUiThread(new LocationUpdateTask(this));
        }

    }
}
