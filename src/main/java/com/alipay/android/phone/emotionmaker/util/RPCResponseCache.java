/*
 * Keeps one string, the emotion maker's cached response, in the framework disk cache and reads it
 * back. Both methods look up DiskCacheService, open it, use the fixed key emotion_maker_cache in
 * group emotionMaker, then close it.
 */
package com.alipay.android.phone.emotionmaker.util;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.DiskCacheService;

import java.nio.charset.Charset;

public class RPCResponseCache {

	/**
	 * 读取缓存
	 * @return
	 */
	public static String readCache() {
		// An empty string is returned when nothing is cached or the read throws, so callers never
		// receive null.
		String cache = "";
        DiskCacheService diskCacheService = (DiskCacheService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        diskCacheService.open();
        byte[] cacheBytes = null;
        try {
            cacheBytes = diskCacheService.get("emotionMaker", "emotion_maker_cache");
        } catch (Exception e) {
        	LogCatLog.e("RPCResponseCache", e);
        }
        if (cacheBytes != null) {
            // Decoding with the default charset matches json.getBytes() in saveCache, which
            // encodes with the same charset.
            cache = new String(cacheBytes, Charset.defaultCharset());;
        }
        diskCacheService.close();
        return cache;
	}
	
	/**
	 * 缓存
	 * @param json
	 */
	public static void saveCache(String json) {
		 final DiskCacheService diskCacheService = (DiskCacheService)
		            AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
		            		DiskCacheService.class.getName());
		 // When the service can't be found, nothing is saved and no error is raised.
		 if (diskCacheService != null) {
	        diskCacheService.open();
	        diskCacheService.put("emotionMaker", "emotion_maker", "emotion_maker_cache",
	        		json.getBytes(), System.currentTimeMillis(), 2147483647L, "text/json");
	        diskCacheService.close();
		 }
	}
}
