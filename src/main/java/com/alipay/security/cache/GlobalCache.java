/*
 * Keeps process-wide string values in one static ConcurrentHashMap, where each key is a tag and a
 * cache key joined by an underscore. get, put and remove build that key through buildKey. Instead
 * of throwing, they turn blank input or any error into an empty string or false.
 */
package com.alipay.security.cache;

import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalCache {

	private static ConcurrentHashMap<String, String> cacheMap = new ConcurrentHashMap<String, String>();

	/**
	 * 根据cacheKey获取缓存值
	 * @param cacheKey 缓存key  非空    
	 * @return 缓存值，不存在或出错时为空串
	 */
	public static String get(String tag, String cacheKey) {
		if (CommonUtils.isBlank(cacheKey)) {
			return "";
		}
		try {
			String value = cacheMap.get(buildKey(tag, cacheKey));
			if (value == null) {
				value = "";
			}
			return value;
		} catch (Throwable e) {
			// 出错时返回空串
		}
		return "";
	}

	/**
	 * 保存 缓存值 根据cacheKey
	 * @param cacheKey	缓存key	非空
	 * @param value		缓存值	非空
	 * @return 是否保存成功
	 */
	public static boolean put(String tag, String cacheKey, String value) {
		// Blank values are refused, so an empty result from get means either a missing entry or a
		// blank key.
		if (CommonUtils.isBlank(cacheKey) || CommonUtils.isBlank(value)) {
			return false;
		}
		try {
			cacheMap.put(buildKey(tag, cacheKey), value);
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * 删除指定的 缓存值  根据cacheKey
	 * @param cacheKey 非空
	 * @return 被删除的缓存值，不存在或出错时为空串
	 */
	public static String remove(String tag, String cacheKey) {
		if (CommonUtils.isBlank(cacheKey)) {
			return "";
		}
		try {
			String value = cacheMap.remove(buildKey(tag, cacheKey));
			if (value == null) {
				value = "";
			}
			return value;
		} catch (Throwable e) {
			// 出错时返回空串
		}
		return "";
	}

	/**
	 * 按原始tag删除缓存值，tag为空时不替换为默认tag
	 * @return 是否执行了删除
	 */
	public static boolean removeUnscoped(String tag, String cacheKey) {
		if (CommonUtils.isBlank(cacheKey)) {
			return false;
		}

		// Reports true whenever no exception occurs, even if no entry existed.
		boolean result = true;
		try {
			// The tag is used as given, so a null tag yields "null_k" and an empty tag yields
			// "_k". Neither reaches an entry that put stored under a blank tag, which lives at
			// "alipayMaster_k".
			cacheMap.remove(tag + "_" + cacheKey);
		} catch (Throwable e) {
			result = false;
		}

		return result;
	}

	/**
	 * 拼接缓存key，tag为空时使用默认tag
	 */
	private static String buildKey(String tag, String cacheKey) {
		return ((tag == null || "".equals(tag)) ? "alipayMaster" : tag) + "_" + cacheKey;
	}

}
