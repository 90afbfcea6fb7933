/*
 * Asks the location manager for a fixed location only, then builds a request that keeps the
 * caller's city code and name and takes coordinates from the result.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs.strategy;

import android.support.annotation.NonNull;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.homepage.lbs.HomepageLbsRequest;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Description: 需要固定定位的场景
 */
public class HomepageFixLocationLbsStrategy extends HomepageLbsStrategy {

    @Override
    protected String getTag() {
        return "FixLocationLbsStrategy";
    }

    public HomepageFixLocationLbsStrategy(HomepageLbsStrategy.LocationHandler locationHandler) {
        super(locationHandler);
    }

    @Override
    protected HomepageLbsRequest buildRequestedLocation(@NonNull ReqExtras reqExtras, O2oLBSLocation location) {
        HomepageLbsRequest request = null;

        if (reqExtras instanceof ReqExtrasWithCityInfo) {
            ReqExtrasWithCityInfo originReqExtras = (ReqExtrasWithCityInfo) reqExtras;
            request = createRequestWithCityInfo(originReqExtras.cityCode, originReqExtras.cityName, location);
        }

        return request;
    }

    public void requestFixLbs(@NonNull ReqExtrasWithCityInfo reqExtras, RequestCallback requestCallback) {
        // reqExtras must not be null, because its fields are read for logging before the request
        // starts.
        LogCatLog.e(getTag(), String.format("requestFixLbs. cityCode = %s, cityName = %s.", reqExtras.cityCode, reqExtras.cityName)) ;

        O2oIntlLbsManager.getInstance().fixLocationOnly(createLbsListener(reqExtras, requestCallback));
    }
}
