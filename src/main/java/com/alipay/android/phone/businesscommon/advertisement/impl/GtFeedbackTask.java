/*
 * Sends one server feedback request built from a map, on whatever thread runs it. When the map's
 * spaceCode is the asset-change code, the request carries only spaceCode, behavior and a
 * dtlogMonitor value, and is dropped unless that value contains "__pid_". Any other map, null
 * included, becomes the whole extInfos of a request for the guide-toast-box space, with no
 * behavior set.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.cdp.common.service.facade.space.domain.SpaceFeedbackReq;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class GtFeedbackTask implements Runnable {
    final AdFeedbackManager manager;
    final Map map;
    final AdvertisementService.IAdFeedbackCallBack back;

    GtFeedbackTask(AdFeedbackManager manager, Map map, AdvertisementService.IAdFeedbackCallBack back) {
        this.manager = manager;
        this.map = map;
        this.back = back;
    }

    public final void run() {
        LogUtil2.logMessage("feedbackForGT " + map);
        SpaceFeedbackReq request = new SpaceFeedbackReq();

        if (map != null && AdFeedbackManager.SPACE_CODE_FOR_ASSET_CHANGE.equals(map.get("spaceCode"))) {
            String dtlogMonitor = (String) map.get("dtlogMonitor");

            // A null or empty dtlogMonitor also ends here, and the callback is not invoked.
            if (!StringUtils.isNotEmpty(dtlogMonitor) || !dtlogMonitor.contains("__pid_")) {
                return;
            }

            request.spaceCode = (String) map.get("spaceCode");
            request.behavior = (String) map.get("behavior");
            request.extInfos = new HashMap();
            request.extInfos.put("dtlogMonitor", dtlogMonitor);

            AdExecutorService.getInstance().sendFeedback(request, back);

        } else {
            request.spaceCode = AdFeedbackManager.SPACE_CODE_FOR_GUIDE_TOAST_BOX;
            // The whole map, including its spaceCode and behavior keys, is sent as extInfos as it
            // is.
            request.extInfos = map;

            AdExecutorService.getInstance().sendFeedback(request, back);
        }
    }
}
