/*
 * Handles the outcome of the traffic-switch RPC. On a successful response it writes two per-user
 * shared-preference entries: the current time under user id plus FundSwitcher.TAG, and a JSON form
 * of the result under that key plus FundSwitcher.cacheKeySuffix. Exception, failure and success
 * all end with FundSwitcher.resetRpcInProgress().
 */
package com.alipay.mobile.fund.activityadapter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.androidannotations.UserCacheUtil;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.TrafficSwitchResultPB;

final class TrafficSwitchCallback extends RpcSubscriber {
	@Override
	protected final void onException(Exception exception, RpcTask task) {
		super.onException(exception, task);
		LoggerFactory.getTraceLogger().warn(FundSwitcher.TAG, "startTrafficSwitchRpcExcutor onException");
		FundSwitcher.resetRpcInProgress();
	}

	@Override
	protected final void onFail(Object response) {
		super.onFail((TrafficSwitchResultPB) response);
		LoggerFactory.getTraceLogger().warn(FundSwitcher.TAG, "startTrafficSwitchRpcExcutor onFail");
		FundSwitcher.resetRpcInProgress();
	}

	@Override
	protected final void onSuccess(Object response) {
		TrafficSwitchResultPB result = (TrafficSwitchResultPB) response;
		super.onSuccess(result);
		LoggerFactory.getTraceLogger().warn(FundSwitcher.TAG, "startTrafficSwitchRpcExcutor onSuccess");
		// A null or unsuccessful result caches nothing, but the in-progress flag is still reset at
		// the end.
		if ((result != null) && (result.success)) {
			long now = System.currentTimeMillis();
			// The timestamp is written before the JSON conversion, so a failed conversion still
			// records the fetch time. TrafficSwitchTask later reads this same key to judge
			// staleness.
			UserCacheUtil.putSharedPrefString(UserInfoUtil.getUserId() + FundSwitcher.TAG, String.valueOf(now));
			try {
				JSONObject json = FundSwitcher.convertResultToJson(result);
				if (json != null) {
					String jsonString = json.toJSONString();
					LoggerFactory.getTraceLogger().info(FundSwitcher.TAG,
							"startTrafficSwitchRpcExcutor JSON String " + jsonString);
					UserCacheUtil.putSharedPrefString(UserInfoUtil.getUserId() + FundSwitcher.TAG
							+ FundSwitcher.cacheKeySuffix, jsonString);
				} else {
					LoggerFactory.getTraceLogger().warn(FundSwitcher.TAG,
							"startTrafficSwitchRpcExcutor parsed JSON Object is null!!");
				}
			} catch (Exception e) {
				// Conversion and cache-write errors are only logged, so control still reaches the
				// reset below.
				LoggerFactory.getTraceLogger().error(FundSwitcher.TAG, e.getMessage());
			}
		}
		FundSwitcher.resetRpcInProgress();
	}
}
