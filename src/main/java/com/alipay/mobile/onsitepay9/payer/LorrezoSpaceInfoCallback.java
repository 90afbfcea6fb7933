/*
 * Receives the result of the batch ad space lookup for the activity. A failure is logged and the
 * failed codes are ignored. A successful list goes to a LorrezoSpaceInfoRunnable posted on the UI
 * thread.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

final class LorrezoSpaceInfoCallback implements AdvertisementService.IAdGetSpaceInfoCallBack {
    final LorrezoPaySuccessActivity activity;

    LorrezoSpaceInfoCallback(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(List<String> codes) {
        LoggerFactory
            .getTraceLogger()
            .error(LorrezoPaySuccessActivity.TAG,
                "advertisementService.batchGetSpaceInfoByCode fail");
    }

    @Override
    public void onSuccess(List<SpaceInfo> list) {
        // The list is passed on unchecked, and the runnable handles null or empty input. Posting
        // through runOnUiThread keeps all of the runnable's view changes on the UI thread.
        activity.runOnUiThread(new LorrezoSpaceInfoRunnable(this,
                list));
    }
}
