/*
 * Carries one display request to the UI thread: showSpaceInfoAd posts it with the activity, the
 * filtered space and the pre-decoded bitmaps, and run hands them to AdHelper.showDynamicAd. Any
 * Exception raised while building the view is logged instead of leaving run.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;

import java.util.Map;

final class DynamicAdShowTask implements Runnable {
    final AdvertisementServiceImpl service;
    final SpaceInfo info;
    /**
     * Receives the bitmap map returned by AdHelper.preDecodeImages in showSpaceInfoAd.
     */
    final Map extInfo;
    final Activity activity;

    DynamicAdShowTask(AdvertisementServiceImpl service, Activity activity, SpaceInfo info, Map extInfo) {
        this.service = service;
        this.activity = activity;
        this.info = info;
        this.extInfo = extInfo;
    }

    @Override
    public void run() {
        try {
            AdHelper.showDynamicAd(activity, info, extInfo);
        } catch (Exception e) {
            LogUtil2.logError("showDynamicView error ", e);
        }
    }
}
