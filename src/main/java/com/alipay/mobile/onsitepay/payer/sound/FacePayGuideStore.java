/*
 * Caches face-pay guide strings in memory on top of a private SharedPreferences file. Every key
 * gets a version suffix, so "tip" is stored as "tip_8.3". Both methods lock on the class, which
 * keeps the cache and the preferences file in step across threads.
 */
package com.alipay.mobile.onsitepay.payer.sound;

import android.content.Context;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;

/**
 * 当面付引导层store
 * 
 */
public final class FacePayGuideStore {

    public static String storeName = "FacePayGuideShareStore";
    
    private static HashMap<String,String> cache = new HashMap<String,String>();
    
    private synchronized static String getVersion() {
    	return "8.3";
    }

    /**
     * 获取引导数据.
     */
    public static synchronized String getGuideData(String key) {
        key = key + "_" + getVersion();
        String vt = cache.get(key);
        // A blank or missing cached value, including a cached null, falls back to the preferences
        // file, and the result is cached even when it is null.
        if(!StringUtils.isNotBlank(vt)) {
            vt = com.alipay.mobile.framework.AlipayApplication.getInstance().getSharedPreferences("facePayGuideSharedDataStore",
                    Context.MODE_PRIVATE).getString(key, null);
            cache.put(key, vt);
        }
        return vt;
    }
    
    /**
     * 设置引导数据.
     */
    public static synchronized boolean setGuideData(String key, String value) {
        key = key + "_" + getVersion();
        // commit writes synchronously on the calling thread before the cache is updated.
        com.alipay.mobile.framework.AlipayApplication.getInstance().getSharedPreferences("facePayGuideSharedDataStore",
          Context.MODE_PRIVATE).edit().putString(key, value).commit();
        cache.put(key, value);
        return true;
    }
}
