/*
 * Receives the result of an asynchronous single-space ad lookup. It rebuilds the list ad view only
 * when the fetched space info differs from the cached one, building the new view through the
 * shared LifeFollowListModel and handing it to the AdViewCallback. Failures are only logged.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import static com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel.PUBLIC_PLATFORM;

import android.content.Context;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.utils.LogCatUtil;

public final class AdSpaceInfoCallback implements AdvertisementService.IAdGetSingleSpaceInfoCallBack {
    final LifeFollowListModel owner;
    final LifeFollowListModel.AdViewCallback callback;
    final SpaceInfo cachedInfo;
    final Context context;
    
    public AdSpaceInfoCallback(LifeFollowListModel o, LifeFollowListModel.AdViewCallback c, SpaceInfo s, Context x) {
    	owner = o;
    	callback = c;
    	cachedInfo = s;
    	context = x;
    }
    
	@Override
	public final void onFail() {
        LogCatUtil.warn(PUBLIC_PLATFORM, "getSpaceInfo: onFail");
	}

	@Override
	public final void onSuccess(SpaceInfo spaceInfo) {
        if (callback == null) {
            LogCatUtil.warn(PUBLIC_PLATFORM, "getSpaceInfo:callbakc null");
            return;
        }
        LogCatUtil.debug(PUBLIC_PLATFORM, "getSpaceInfo:" + spaceInfo);
        // When the fetched info matches cachedInfo, no view is built, so no new receiver is
        // registered and no extra SHOW feedback is sent.
        if (owner.advertisementService.isSameSpaceInfo(cachedInfo, spaceInfo)) {
            LogCatUtil.debug(PUBLIC_PLATFORM, "getSpaceInfo:same");
        } else {
            LogCatUtil.debug(PUBLIC_PLATFORM, "getSpaceInfo:onRefresh");
            // createListAdView returns null when the space info has no objects, no bizExtInfo or
            // no public id, so onViewCreated may receive null.
            LifeFollowListModel.AdViewHolder adViewHolder = owner.createListAdView(context, spaceInfo);
            callback.onViewCreated(adViewHolder);
        }
	}
}
