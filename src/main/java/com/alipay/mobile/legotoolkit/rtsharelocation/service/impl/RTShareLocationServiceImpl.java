/*
 * Starts the share-location screen and passes data on to it. shareLocation stores the caller's
 * callback, then launches ShareLocationActivity with the given bundle as extras. The activity
 * later reads the callback back through getRTShareLocationCallBack to report position fixes and
 * the stop. updateShareMapPoints posts its bundle on the event bus under "REFRESH_SHARE_USERS",
 * which the activity subscribes to.
 */
package com.alipay.mobile.legotoolkit.rtsharelocation.service.impl;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.legotoolkit.rtsharelocation.api.RTShareLocationCallBack;
import com.alipay.mobile.legotoolkit.rtsharelocation.service.RTShareLocationService;
import com.alipay.mobile.legotoolkit.rtsharelocation.ui.ShareLocationActivity;

public class RTShareLocationServiceImpl extends RTShareLocationService {

    private RTShareLocationCallBack mRTShareLocationCallBack;

    @Override
    public RTShareLocationCallBack getRTShareLocationCallBack() {
        return mRTShareLocationCallBack;
    }

    @Override
    public void shareLocation(Bundle lbsUserInfo, RTShareLocationCallBack callBack) {
        // Only the latest callback is kept, so a second call replaces the first one's.
        mRTShareLocationCallBack = callBack;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), ShareLocationActivity.class);
        intent.putExtras(lbsUserInfo);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().getTopApplication(), intent);
    }

    @Override
    public void updateShareMapPoints(Bundle lbsUserInfo) {
        LoggerFactory.getTraceLogger().debug("legotoolkitTag", "updateShareMapPoints");
        EventBusManager.getInstance().post(lbsUserInfo, "REFRESH_SHARE_USERS");
    }
}
