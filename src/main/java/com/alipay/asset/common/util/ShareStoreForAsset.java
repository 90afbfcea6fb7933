/*
 * Keeps string values in a static in-memory map in front of the private SharedPreferences file
 * "assetSharedDataStore". Reads check the map first and go to preferences on a miss, then store
 * whatever they found in the map. Writes go to preferences first and update the map only after
 * that call returns. Each preferences access is retried once after a logged exception. The
 * engineCode overloads use engineCode followed by key as the real key, so they share one store and
 * one map with the plain overloads.
 */
package com.alipay.asset.common.util;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;

/**
 * 局部数据缓存，内存缓存未命中时读取 SharedPreferences
 */
public class ShareStoreForAsset {

	/**
	 * Shared by all four methods for the life of the class; nothing here removes entries, and a
	 * key missing from preferences is stored with a null value.
	 */
	private static HashMap<String, String> cache = new HashMap<String, String>();

	/**
	 * 取缓存，失败时重试一次
	 */
	public static String getString(Context context, String key){
		String value = cache.get(key);
		// An empty string counts as a miss, just like null, so a stored "" or a cached null sends
		// every call back to preferences.
		if(value == null || "".equals(value)){
			try {
				value = context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).getString(key, null);
				cache.put(key, value);
			}catch(Exception e){
				LoggerFactory.getTraceLogger().error("StackTrace", e);
				try {
					value = context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).getString(key, null);
					cache.put(key, value);
				}catch(Exception e1){
					LoggerFactory.getTraceLogger().error("StackTrace", e1);
					// Once both attempts have thrown, the caller gets null, the same result as a
					// key that was never stored.
					value = null;
				}
			}
		}
		return value;
	}
	
	/**
	 * 取缓存，实际的键为 engineCode 前缀加 key
	 */
	public static String getString(Context context, String key, String engineCode){
		// The two parts are joined with no separator, so engineCode "A" with key "bc" reads the
		// same entry as the plain key "Abc".
		String value = cache.get(engineCode + key);
		if(value == null || "".equals(value)){
			try {
				value = context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).getString(engineCode + key, null);
				cache.put(engineCode + key, value);
			}catch(Exception e){
				LoggerFactory.getTraceLogger().error("StackTrace", e);
				try {
					value = context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).getString(engineCode + key, null);
					cache.put(engineCode + key, value);
				}catch(Exception e1){
					LoggerFactory.getTraceLogger().error("StackTrace", e1);
					value = null;
				}
			}
		}
		return value;
	}

	/**
	 * 存缓存，失败时重试一次
	 */
	public static boolean putString(Context context, String key, String value){
		try {
			// apply() only queues the write, so true means the edit was accepted, not that it
			// reached disk; if the preferences call throws, the map is left unchanged.
			context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).edit().putString(key, value).apply();
			cache.put(key, value);
			return true;
		}catch(Exception e){
			LoggerFactory.getTraceLogger().error("StackTrace", e);
			try {
				context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).edit().putString(key, value).apply();
				cache.put(key, value);
				return true;
			}catch(Exception e1){
				LoggerFactory.getTraceLogger().error("StackTrace", e1);
				// False is returned only when both attempts threw.
				return false;
			}
		}
	}
	
	/**
	 * 存缓存，实际的键为 engineCode 前缀加 key
	 */
	public static boolean putString(Context context, String key, String engineCode, String value){
		try {
			// Uses the same joined key as the engineCode getString overload, so a value written
			// here is read back there.
			context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).edit().putString(engineCode + key, value).apply();
			cache.put(engineCode + key, value);
			return true;
		}catch(Exception e){
			LoggerFactory.getTraceLogger().error("StackTrace", e);
			try {
				context.getSharedPreferences("assetSharedDataStore", Context.MODE_PRIVATE).edit().putString(engineCode + key, value).apply();
				cache.put(engineCode + key, value);
				return true;
			}catch(Exception e1){
				LoggerFactory.getTraceLogger().error("StackTrace", e1);
				return false;
			}
		}
	}	


}
