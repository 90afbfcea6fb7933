/*
 * Keeps the time of the last recommendation RPC as a long preference in store 1, keyed by source
 * id, app id and from. Update writes the current clock and get reads it back.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;

public class RecommendPreferenceUtil {
	/**
	 * When this is set and PatchProxy reports the call as supported, the method returns the
	 * proxy's result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	//Recommend rpc调用时间存储时间
	public static long getRecommendRpcTime(String sourceId,String appId,String from){
		if (changeQuickRedirect != null) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceId, appId, from}, null, changeQuickRedirect, true, "getRecommendRpcTime(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Long.TYPE);
			if (proxyResult.isSupported) {
				return ((Long) proxyResult.result).longValue();
			}
		}
		// For example, "s", "a" and "f" give "recommend_save_time_s_a_f". This format must match
		// the one in updateRecommendRpcTime, and a null part becomes the text "null".
		String key = "recommend_save_time_"+sourceId+"_"+appId+"_"+from;
		// Returns 0 when no time has been stored for this key.
		long lastUpdateTime = SocialPreferenceManager.getLong(1, key, 0L);
		return lastUpdateTime;
	}

	public static void updateRecommendRpcTime(String sourceId,String appId,String from){
		if (changeQuickRedirect != null) {
			if (PatchProxy.proxy(new Object[]{sourceId, appId, from}, null, changeQuickRedirect, true, "updateRecommendRpcTime(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
				return;
			}
		}
		String key = "recommend_save_time_"+sourceId+"_"+appId+"_"+from;
		// Stores wall-clock milliseconds.
		SocialPreferenceManager.putLong(1, key, System.currentTimeMillis());
	}
}
