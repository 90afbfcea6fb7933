/*
 * Runs on an AsyncTask background thread and decides whether the cached traffic-switch data is
 * stale. It loads the fetch time and the cached JSON written by TrafficSwitchCallback into
 * FundSwitcher's static lastCacheTime and lastCheckTime. It starts the RPC when the elapsed time
 * exceeds the cached interval.
 */
package com.alipay.mobile.fund.activityadapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.androidannotations.UserCacheUtil;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class TrafficSwitchTask extends AsyncTask {
	@Override
	protected final Object doInBackground(Object[] params) {
		long now = System.currentTimeMillis();
		String lastCacheTimeString = UserCacheUtil.getSharedPrefString(UserInfoUtil.getUserId() + FundSwitcher.TAG);
		LoggerFactory.getTraceLogger().info(FundSwitcher.TAG, "last cache time = " + lastCacheTimeString);
		// A missing, empty or unparsable timestamp leaves FundSwitcher.lastCacheTime at its
		// previous value.
		if (!TextUtils.isEmpty(lastCacheTimeString))
			try {
				long cachedTime = Long.parseLong(lastCacheTimeString);
				FundSwitcher.lastCacheTime = cachedTime;
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(FundSwitcher.TAG, e.getMessage());
			}
		long diffTime = now - FundSwitcher.lastCacheTime;
		try {
			String cachedJson = UserCacheUtil.getSharedPrefString(UserInfoUtil.getUserId() + FundSwitcher.TAG
					+ FundSwitcher.cacheKeySuffix);
			JSONObject json = JSONObject.parseObject(cachedJson);
			if (json != null) {
				// If the cached JSON has no "cacheTime", getInteger returns null and intValue
				// throws. The catch below then leaves lastCheckTime unchanged.
				int cacheTime = json.getInteger("cacheTime").intValue();
				FundSwitcher.lastCheckTime = cacheTime;
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(FundSwitcher.TAG, e.getMessage());
		}
		// Example: with lastCheckTime 300, the threshold is 300000 ms, so a diffTime of 400000
		// starts the RPC and 200000 does not.
		LoggerFactory.getTraceLogger()
				.warn(FundSwitcher.TAG, "diffTime= " + diffTime + " cacheTime=" + FundSwitcher.lastCheckTime);
		// cacheTime is in seconds; refresh once the cached switch data is older than that
		if (diffTime > 1000L * FundSwitcher.lastCheckTime)
			FundSwitcher.startTrafficSwitchRpc();
		return null;
	}
}
