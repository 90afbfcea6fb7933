/*
 * Reacts when the bottom ad view reports that it has shown its ad. It makes the ad view and its
 * container visible, then logs an exposure carrying the first space object's id as "adid". It
 * reaches the activity through the space info runnable that created it and that runnable's
 * callback.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LorrezoBottomAdShowNotify implements APAdvertisementView.IonShowNotify {
    final LorrezoSpaceInfoRunnable outer;
    final SpaceInfo info;

    LorrezoBottomAdShowNotify(LorrezoSpaceInfoRunnable outer, SpaceInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public void onShow(boolean show) {
        // A false flag does nothing, so both views keep whatever visibility they already had.
        if (show) {
            LoggerFactory
                .getTraceLogger()
                .debug(
                    LorrezoPaySuccessActivity.TAG,
                    "set bottom ad container visible");
            outer.outer.activity.bottomAdView.setVisibility(View.VISIBLE);
            outer.outer.activity.bottomAdContainer.setVisibility(View.VISIBLE);

            List<SpaceObjectInfo> spaceObjectList = info.spaceObjectList;
            // A null or empty object list skips the exposure log, but the views above are still
            // made visible; only the first object's id is reported.
            if ((spaceObjectList != null) && (spaceObjectList.size() > 0)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("adid", spaceObjectList.get(0).objectId);
                BehaviorLogUtil.logExposureWithProduct(
                    "LORREZO",
                    outer.outer.activity,
                    "a13.b1963.c4100",
                    null,
                    map);
            }
        }
    }
}
