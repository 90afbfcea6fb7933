/*
 * Caches Lottie compositions and bitmaps by string key, each held through a SoftReference so the
 * garbage collector can reclaim entries when memory runs low. getInstance builds the one shared
 * instance with double-checked locking. getLottie, setLottie and clear synchronize on that
 * instance, and clear empties all three maps.
 */
package com.alipay.mobile.blessingcard.component;

import android.graphics.Bitmap;

import com.alipay.android.phone.lottie.LottieComposition;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ResourceCacheManager{
	/**
	 * volatile lets the unlocked first check in getInstance see a fully constructed instance.
	 */
	private static volatile ResourceCacheManager instance;
	public static Map<String, SoftReference<LottieComposition>> lottieCache;
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	private HashMap<String, SoftReference<Bitmap>> backupBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	
	private ResourceCacheManager(){
		// The static map is assigned only here, so it is null until getInstance has run once.
		lottieCache = new HashMap<String, SoftReference<LottieComposition>>();
	}
	public static ResourceCacheManager getInstance() {
		if (instance == null) {
			synchronized (ResourceCacheManager.class) {
				if (instance == null) {
					instance = new ResourceCacheManager();
				}
			}
		}
		return instance;
	}

	/** The composition cached under this key, or null (none, or reclaimed). */
	public final synchronized LottieComposition getLottie(String key) {
		SoftReference<LottieComposition> ref = lottieCache.get(key);
		return ref == null ? null : ref.get();
	}

	public final synchronized void setLottie(String key, LottieComposition composition) {
		lottieCache.put(key, new SoftReference<LottieComposition>(composition));
	}

	public final synchronized void clear() {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		if(backupBitmapCache != null){
			backupBitmapCache.clear();
		}
		
		if(lottieCache != null){
			lottieCache.clear();
		}
	}
}
