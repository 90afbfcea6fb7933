/*
 * Stores a consume-version string in a BillCacheManager whose key is a fixed prefix plus the user
 * id; a null uid appends "null".
 */
package com.alipay.mobile.bill.list.utils;

import com.alipay.mobile.bill.list.cache.BillCacheManager;

/**
 * 账单版本缓存数据
 */
public class BillConsumeVersionCache {
	public BillCacheManager cacheManager;
	private String cacheKeyPrefix = "BILL_CONSUME_VERSION_CACHE";

	public BillConsumeVersionCache(String uid) {
		this.cacheManager = new BillCacheManager(this.cacheKeyPrefix + uid);
	}

	public final void save(String key) {
		this.cacheManager.saveCache(key);
	}
}
