/*
 * Callback for a single advertisement space lookup. On success it rebuilds AdvertProcessor's
 * advertModuleMap from the returned SpaceInfo and then notifies advertListener. Each non-null
 * SpaceObjectInfo becomes an AdvertModule keyed by widgetId, carrying content, objectId and, when
 * present, imgUrl and markTag from bizExtInfo. Failure leaves the map and the listener untouched.
 */
package com.alipay.android.widgets.asset.advert;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import java.util.Iterator;
import java.util.Map;

import com.alipay.android.widgets.asset.model.AdvertModule;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;

final class AdvertSpaceCallback implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    final AdvertProcessor advertProcessor;

    AdvertSpaceCallback(AdvertProcessor advertProcessor) {
        this.advertProcessor = advertProcessor;
    }

    @Override // com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack
    public final void onFail() {
    }

    @Override // com.alipay.android.phone.businesscommon.advertisement.AdvertisementService.IAdGetSingleSpaceInfoCallBack
    public final void onSuccess(SpaceInfo spaceInfo) {
        // Clearing comes before the null checks, so a null SpaceInfo or a null list still empties
        // the map, and the listener then sees no adverts.
        this.advertProcessor.advertModuleMap.clear();
        if (spaceInfo != null && spaceInfo.spaceObjectList != null) {
            Iterator<SpaceObjectInfo> it = spaceInfo.spaceObjectList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SpaceObjectInfo next = it.next();
                if (next != null) {
                    AdvertModule advertModule = new AdvertModule();
                    advertModule.setAppId(next.widgetId);
                    advertModule.setContent(next.content);
                    advertModule.setObjectId(next.objectId);
                    // Without bizExtInfo, imgUrl and markTag are never set on the module.
                    if (next.bizExtInfo != null) {
                        Map<String, String> map = next.bizExtInfo;
                        advertModule.setImgUrl(map.get("imgUrl"));
                        advertModule.setMarkTag(next.bizExtInfo.get("markTag"));
                    }
                    // The key is widgetId, so a later object with the same widgetId replaces an
                    // earlier one. For example, objects A then B, both with widget X, leave only
                    // B.
                    this.advertProcessor.advertModuleMap.put(next.widgetId, advertModule);
                }
            }
        }
        // The listener runs after every success, including empty results, but never from onFail.
        if (this.advertProcessor.advertListener != null) {
            this.advertProcessor.advertListener.onAdvertReturned();
        }
    }
}
