/*
 * Decides, for a caller-chosen city, whether to reuse the location the manager already holds, have
 * the handler fix it again, or request a full new location. It builds requests that carry the
 * caller's city from the extras. Subclasses supply only a tag and the bizType for full requests.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs.strategy;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.base.utils.O2oIntlLbsManager;
import com.alipay.android.phone.wallet.o2ointl.homepage.lbs.HomepageLbsRequest;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.concurrent.TimeUnit;

/**
 * Description: 在选择城市页面的、以及由支付宝scheme进入的请求LBS定位逻辑
 */
public abstract class HomepageWithCertainCityLbsStrategy extends HomepageLbsStrategy {

    /**
     * Five minutes, or 300000 ms; a same-city location at least this old is fixed again.
     */
    private static final long staleLocationMillis = TimeUnit.MINUTES.toMillis(5);

    public HomepageWithCertainCityLbsStrategy(HomepageLbsStrategy.LocationHandler locationHandler) {
        super(locationHandler);
    }

    @Override
    protected HomepageLbsRequest buildRequestedLocation(HomepageLbsStrategy.ReqExtras reqExtras, O2oLBSLocation location) {
        HomepageLbsRequest request;

        // Only when both are null is there no request; with extras but no location, a request is
        // still built and carries the caller's city.
        if(location == null && reqExtras == null) {
            request = null;
        } else {
            request = new HomepageLbsRequest() ;

            request.updateLocation(location);
            // Set after updateLocation, so false is kept regardless of what updateLocation set.
            request.isMainland = false ;

            if(reqExtras instanceof HomepageLbsStrategy.ReqExtrasWithCityInfo) {
                HomepageLbsStrategy.ReqExtrasWithCityInfo extrasWithCityInfo = (HomepageLbsStrategy.ReqExtrasWithCityInfo) reqExtras;
                request.cityCode = extrasWithCityInfo.cityCode;
                request.cityName = extrasWithCityInfo.cityName;
            }
        }

        return request;
    }

    protected void requestLbsWhenLocationEmpty(@NonNull ReqExtrasWithCityInfo reqExtras, RequestCallback requestCallback) {
        O2oIntlLbsManager.getInstance().requestLocationFully(getLbsBizType(), createLbsListener(reqExtras, requestCallback));
    }

    /**
     * 以指定城市请求定位逻辑
     * 1 没有定位结果或定位城市编码为空：重新完整请求定位
     * 2 定位城市与指定城市相同且距离上一次LBS定位大于等于5分钟：重新固定定位
     * 3 其他情况：直接用已有定位和指定城市生成请求
     *
     * @param reqExtras       传入额外参数
     * @param requestCallback 请求LBS回调
     */
    public void requestLbsWithCity(@NonNull ReqExtrasWithCityInfo reqExtras, RequestCallback requestCallback) {
        LogCatLog.e(getTag(), String.format("[CertainCityLbsCategory] requestLbsWithCity. cityCode = %s, cityName = %s.", reqExtras.cityCode, reqExtras.cityName)) ;

        O2oLBSLocation location = O2oIntlLbsManager.getInstance().getLbsLocation();

        // LBS地图定位是空或者定位成功但是城市为空：需要透传城市信息到HomepageLbsRequest中
        if (location == null || TextUtils.isEmpty(location.getCityAdcode())) {
            LogCatLog.e(getTag(), "Lbs city or cityCode is NULL. will request fully!");
            requestLbsWhenLocationEmpty(reqExtras, requestCallback);
        } else if (TextUtils.equals(reqExtras.cityCode, location.getCityAdcode()) && System.currentTimeMillis() - location.mLocationTimestamp >= staleLocationMillis) {
            LogCatLog.e(getTag(), "Lbs-city is equally request city! > 5min. will fix location!");
            mLocationHandler.fixLocationLbs(reqExtras, requestCallback) ;
        } else {
            LogCatLog.e(getTag(), "Location info exists! createRequest and request now!");
            // Here the callback runs synchronously before this method returns, unlike the
            // full-request branch, which answers through a listener.
            HomepageLbsRequest request = createRequestWithCityInfo(reqExtras.cityCode, reqExtras.cityName, location) ;
            notifyCallback(request, reqExtras, requestCallback);
        }
    }

    /**
     * 实现类必须实现getLbsBizType方法
     */
    protected abstract String getLbsBizType();
}
