/*
 * Receives the batch of ad space records requested by BizController.initAdvertisement and stores
 * each one through the controller's updateBizInfo. The map step produces one changed flag per
 * record, and the reduce ORs those flags together. A change in an early record therefore does not
 * skip later records, and a whole batch causes at most one refreshBizViews call.
 */
package com.alipay.mobile.payee.controller;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.payee.util.fp.Function1;
import com.alipay.mobile.payee.util.fp.Function2;
import com.alipay.mobile.payee.util.stream.Stream;

import java.util.List;

public final class AdSpaceCallback implements AdvertisementService.IAdGetSpaceInfoCallBack {
    final BizController controller;

    @Override
    public final void onSuccess(List<SpaceInfo> spaceInfoList) {
        // Refresh once if any of the received spaces changed the stored biz info
        boolean bizChanged = Stream.of(spaceInfoList).map(new Function1<SpaceInfo, Boolean>() {
            @Override
            public final Boolean apply(SpaceInfo spaceInfo) {
                return controller.updateBizInfo(spaceInfo);
            }
        }).reduce(false, new Function2<Boolean, Boolean, Boolean>() {
            @Override
            public final Boolean apply(Boolean bChanged1, Boolean bChanged2) {
                return bChanged1 || bChanged2;
            }
        });
        if (bizChanged) {
            controller.refreshBizViews();
        }
    }

    @Override
    public final void onFail(List<String> urls) {
    }

    public AdSpaceCallback(BizController controller) {
        this.controller = controller;
    }
}
