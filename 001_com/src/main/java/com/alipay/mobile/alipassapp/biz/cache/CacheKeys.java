package com.alipay.mobile.alipassapp.biz.cache;

import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;

public final class CacheKeys {
	/**
	 * Prefixing the user id keeps each account's cache entries apart.
	 */
	public static String getCacheKeyEntry() {
		return AlipassHelper.getUserId() + "#CACHE_KEY_ENTRY";
	}

	public static String getOffersListKey(String brandId) {
		return "ALP_OFFERS_LIST" + "#" + brandId + "#" + AlipassHelper.getUserId();
	}
}
