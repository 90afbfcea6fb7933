/*
 * Receives the result of an advertisement space lookup and hands a successful list to
 * AdSpaceRunnable on the UI thread; a failure is only logged and changes nothing on the page.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

final class AdSpaceCallback implements AdvertisementService.IAdGetSpaceInfoCallBack {
    final PaySuccessActivity activity;

    AdSpaceCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(List<SpaceInfo> list) {
        // Rendering touches the activity's views, so it is posted to the UI thread instead of
        // being done on the thread that delivered this callback.
        this.activity.runOnUiThread(new AdSpaceRunnable(this, list));
    }

    @Override
    public final void onFail(List<String> list) {
        LoggerFactory.getTraceLogger().error(PaySuccessActivity.TAG, "advertisementService.batchGetSpaceInfoByCode fail");
    }
}
