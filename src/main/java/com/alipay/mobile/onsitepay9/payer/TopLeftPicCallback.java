/*
 * Callback for the top-left picture ad space on the pay-success title bar. On success it takes
 * only the first space object, stores its type value as the activity's badge style, applies that
 * style to the title bar when there is also ad button text, and reports the display to the advert
 * mask service. Failure is only logged.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.o2ocommon.services.O2OAdvertMaskService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class TopLeftPicCallback implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    private final LorrezoPaySuccessActivity activity;

    TopLeftPicCallback(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFail() {
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "O2OAdvertMaskService.onFail()");
    }

    @Override
    public final void onSuccess(SpaceInfo spaceInfo) {
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "O2OAdvertMaskService.onSuccess: spaceInfo=" + spaceInfo);
        // A null result, a null list or an empty list all leave the activity unchanged and send no
        // display report.
        if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
            // Only the first object is used; any later objects in the list are ignored.
            SpaceObjectInfo spaceObjectInfo = spaceInfo.spaceObjectList.get(0);
			if (spaceObjectInfo != null && spaceObjectInfo.bizExtInfo != null) {
                // The style is assigned even when the type key is missing, so a null here
                // overwrites any earlier style on the activity.
                this.activity.badgeViewStyle = spaceObjectInfo.bizExtInfo.get("type");
                // Both a style and a non-empty button text are needed; without the text the style
                // is kept on the activity but not shown.
                if (this.activity.badgeViewStyle != null && !TextUtils.isEmpty(this.activity.adButtonText)) {
                    this.activity.payTitleBar.setBadgeViewStyle(this.activity.badgeViewStyle);
                }
                // The display report is sent whether or not the badge style was applied, as long
                // as the service can be found.
                O2OAdvertMaskService advertMaskService = (O2OAdvertMaskService) ServiceLocator.getService(O2OAdvertMaskService.class);
                if (advertMaskService != null) {
                    advertMaskService.feedbackShow("LORREZO_PAYSUCCESS_TOPLEFT_PIC", spaceObjectInfo.objectId);
                }
            }
        }
    }
}
