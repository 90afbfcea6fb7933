/*
 * Requests a full device location and turns the result into a homepage request whose city comes
 * from the located position itself. Before the request is built, the located city is passed to the
 * location handler as the selected city, with forceFix set to false.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs.strategy;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.homepage.lbs.HomepageLbsRequest;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Description: 自动自位场景请求定位逻辑
 */
public class HomepageAutoLbsStrategy extends HomepageLbsStrategy {
    @Override
    protected String getTag() {
        return "AutoLbsStrategy";
    }

    public HomepageAutoLbsStrategy(LocationHandler locationHandler) {
        super(locationHandler);
    }

    @Override
    protected HomepageLbsRequest buildRequestedLocation(@Nullable ReqExtras reqExtras, O2oLBSLocation location) {
        HomepageLbsRequest request;

        // LBS 定位结果为空：返回空
        if(location == null) {
            request = null ;
        } else {
            mLocationHandler.setSelectedCityInfo(location.getCityAdcode(), location.getCity(),
                    location.isMainLand(), false) ;

            request = new HomepageLbsRequest(location) ;
        }

        return request ;
    }

    /**
     * 自动定位：bizType为空时使用默认的"android-overseas"
     */
    public void requestAutoLbs(AutoLbsExtras extras, RequestCallback requestCallback) {
        LogCatLog.e(getTag(), "requestAutoLbs") ;

        // Null extras and an empty bizType both fall back to the default; for example, new
        // AutoLbsExtras("") requests with "android-overseas".
        String lbsBizType = extras != null ? extras.mLbsBizType : null ;
        if(TextUtils.isEmpty(lbsBizType)) {
            lbsBizType = "android-overseas" ;
        }

        // The same extras object, possibly null, reaches the callback through the listener.
        O2oIntlLbsManager.getInstance().requestLocationFully(lbsBizType, createLbsListener(extras, requestCallback));
    }

    public void requestAutoLbs(RequestCallback requestCallback) {
        requestAutoLbs(null, requestCallback) ;
    }

    /**
     * 自动定位额外参数
     */
    public static class AutoLbsExtras extends ReqExtras {
        String mLbsBizType ;

        public AutoLbsExtras(String bizType) {
            mLbsBizType = bizType ;
        }
    }
}
