/*
 * Base for the homepage location strategies. A subclass starts a location request with a listener
 * from createLbsListener. When the result arrives, the listener caches it, reports it for
 * tracking, lets the subclass convert it into a HomepageLbsRequest and hands that request to the
 * caller's callback. mLocationHandler is the shared link back to the host for city selection,
 * fixing and tracking.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.lbs.strategy;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.alipay.android.phone.wallet.o2ointl.base.callback.O2oIntlLocationListener;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oLBSLocation;
import com.alipay.android.phone.wallet.o2ointl.homepage.lbs.HomepageLbsRequest;
import com.alipay.android.phone.wallet.o2ointl.homepage.lbs.LbsCacheManager;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * Description: 首页定位逻辑
 */
public abstract class HomepageLbsStrategy {

	protected LocationHandler mLocationHandler ;

	public HomepageLbsStrategy(LocationHandler locationHandler) {
		this.mLocationHandler = locationHandler ;
	}

	protected abstract String getTag() ;

	/**
	 * 获取LBS结果后转换成 LbsRequest
	 */
	protected abstract HomepageLbsRequest buildRequestedLocation(ReqExtras reqExtras, O2oLBSLocation location) ;

	/**
	 * Builds a request for a caller-chosen city with isMainland forced to false, then normalizes
	 * the city name and checks the location. notifyCallback repeats these two steps if the request
	 * passes through it.
	 */
	public static HomepageLbsRequest createRequestWithCityInfo(String cityCode, String cityName, O2oLBSLocation location) {
        HomepageLbsRequest request = new HomepageLbsRequest(cityCode, cityName);
        request.isMainland = false;
        request.updateLocation(location);

        request.normalizeCityName();
        request.ensureLocationPossible();

        return request;
    }

	/**
	 * A non-static inner class, so each listener holds its strategy and uses that strategy's
	 * getTag, handler and buildRequestedLocation.
	 */
	protected class LbsListener implements O2oIntlLocationListener {

		private ReqExtras extras ;
		private RequestCallback callback ;

		public LbsListener(ReqExtras extras, RequestCallback callback) {
			this.extras = extras ;
			this.callback = callback ;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void onLocationResult(String requestBizType, O2oLBSLocation location, int errorCode) {
			LogCatLog.e(getTag(), String.format("onLocationResult: bizType = %s, errorCode = %d, location = %s.",
					requestBizType, errorCode, location == null ? "null" : "not-null")) ;

			// 1 缓存地理位置，以后使用
			LbsCacheManager.getInstance().tryCacheLocationInfo(location);

			// 2 LBS打点
			mLocationHandler.tryTrackingLBSLocation(requestBizType, location, errorCode);

			// 3 生成HomepageLbsRequest
			HomepageLbsRequest request = buildRequestedLocation(extras, location) ;

			// 4 通知回调
			notifyCallback(request, extras, callback);
		}

	}

	protected LbsListener createLbsListener(ReqExtras reqExtras, RequestCallback callback) {
		return new LbsListener(reqExtras, callback) ;
	}

	/**
	 * A null request is passed on unchanged. callback must not be null, because it is invoked on
	 * every path.
	 */
	protected void notifyCallback(HomepageLbsRequest request, ReqExtras reqExtras, RequestCallback callback) {
		if (request != null) {
			request.normalizeCityName() ;
			request.ensureLocationPossible();
		}
		callback.onBuildRequest(reqExtras, request);
	}

	/**
	 * 各策略通用的请求时传入额外参数
	 */
    public static class ReqExtras {

    }

	/**
	 * 请求需要固定城市时的额外参数
	 */
	public static class ReqExtrasWithCityInfo extends ReqExtras {
		public String cityCode;
		public String cityName;

		public ReqExtrasWithCityInfo(String cityCode, String cityName) {
			this.cityCode = cityCode;
			this.cityName = cityName;
		}
	}

	public interface LocationHandler {
		void setSelectedCityInfo(String cityCode, String cityName, boolean isMainland, boolean forceFix) ;
		void fixLocationLbs(@NonNull ReqExtrasWithCityInfo reqExtras, RequestCallback requestCallback) ;
		void tryTrackingLBSLocation(String bizType, O2oLBSLocation location, int errorCode) ;
	}

	/**
	 * 请求回调
	 */
	public interface RequestCallback {
		/**
		 * 定位回调。request可能为null，需要调用方判空处理
		 */
		void onBuildRequest(ReqExtras reqExtras, HomepageLbsRequest request);
	}
}
