package com.alipay.mobile.alipassapp.biz.cache;

import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;

public final class CacheKeys {
	/**
	 * Prefixing the user id keeps each account's cache entries apart.
	 */
	public static String getCacheKeyEntry() {
		return AlipassHelper.getUserId() + "#CACHE_KEY_ENTRY";
	}

	/** A list page's own cache entry, kept apart per account in the same way. */
	public static String getCacheKeyEntry(String key) {
		return AlipassHelper.getUserId() + "#" + key;
	}

	public static String getOffersListKey(String brandId) {
		return "ALP_OFFERS_LIST" + "#" + brandId + "#" + AlipassHelper.getUserId();
	}
}
