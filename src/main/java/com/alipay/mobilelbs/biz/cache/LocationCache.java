/*
 * Puts a single shared front over two caches: a time-ordered list of recent location fixes and a
 * reverse-geocode cache keyed by position and level. Reads first take the fixes that fall within a
 * timeout, newest first. For getLBSModel, it then looks for the first of those fixes that has a
 * cached reverse-geocode result. A level of 0 is treated as 4 everywhere, and only levels 1 to 8
 * reach the reverse-geocode cache. Writes at latitude 0 and longitude 0 are dropped as carrying no
 * position.
 */
package com.alipay.mobilelbs.biz.cache;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.GeoUtil;

import java.util.List;

/**
 * 缓存管理类
 */
public class LocationCache {
	//最近一段时间位置缓存管理类
	public LocationCacheManager locationCache = new LocationCacheManager();
	//逆地理缓存管理类
	public ReGeoCacheManager reGeoCache = new ReGeoCacheManager();

	/**
	 * Volatile so that a thread passing the unlocked check below sees a fully constructed
	 * instance.
	 */
	private static volatile LocationCache instance = null;

	private LocationCache(){
	}
	public static LocationCache getInstance(){
		if(instance==null){
			synchronized(LocationCache.class){
				// Second check under the lock keeps two threads that both saw null from creating
				// two instances.
				if(instance==null){
					instance = new LocationCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 根据时间戳获取已有缓存
	 *
	 * @param locatingTimeout
	 * @return
	 */
	public final LBSLocation getLocation(long locatingTimeout) {
		LBSLocation lbsLocation = null;
		// A non-positive timeout skips the cache entirely and yields null.
		if (locatingTimeout > 0) {
			List<LBSLocation> locations = locationCache.getRecentLocations(locatingTimeout);
			if (!locations.isEmpty()) {
				// getRecentLocations inserts each match at index 0, so index 0 is the newest fix
				// inside the window.
				lbsLocation = locations.get(0);
			}
		}
		return lbsLocation;
	}

	/**
	 * 从逆地理缓存中获取逆地理结果
	 */
	public final ReGeocodeResult getReGeocode(double latitude, double longitude,int reGeocodeLevel){
		if(reGeocodeLevel==0){
			reGeocodeLevel = 4;
		}
		ReGeocodeResult reGeocodeResult = null;
		// Levels outside 1..8, for example 9 or -1, return null without touching the cache.
		if(reGeocodeLevel<=8 && reGeocodeLevel>0){
			reGeocodeResult = reGeoCache.getReGeocode(latitude,longitude,reGeocodeLevel);
			GeoUtil.normalizeResult(reGeocodeResult, reGeocodeLevel);
		}
		return reGeocodeResult;
	}
	/**
	 * 根据时间戳，获取已有缓存
	 * @param locatingTimeout
	 * @return
	 */
	public final LBSModel getLBSModel(long locatingTimeout, int reGeocodeLevel) {
		if(reGeocodeLevel==0){
			reGeocodeLevel = 4;
		}
		LBSModel model;
		// Unlike getLocation, a non-positive timeout still yields an empty model rather than null.
		if (locatingTimeout <= 0) {
			model = new LBSModel();
		} else {
			model = new LBSModel();
			List<LBSLocation> locations = locationCache.getRecentLocations(locatingTimeout);
			if (!locations.isEmpty()) {
				LBSModel tmp = null;
				LBSLocation location = locations.get(0);
				if(reGeocodeLevel>0 && reGeocodeLevel<=8){
					// matchLocation walks the fixes newest first and returns the first one with a
					// cached result, or null.
					tmp = reGeoCache.matchLocation(locations,reGeocodeLevel);
				}
				if(tmp!=null){
					model = tmp;
				}
				// When no cached result matched, the model has no location yet, so the newest fix
				// is filled in and the caller still gets a position.
				if(model.getmLBSLocation()==null){
					model.setmLBSLocation(location);
				}
			}
		}
		return model;
	}
	/**
	 * 将逆地理结果写入缓存
	 * @param reGeocodeResult
	 */
	public final void addReGeocode(double latitude, double longitude, ReGeocodeResult reGeocodeResult,int reGeocodeLevel){
		if(reGeocodeResult!=null){
			if(reGeocodeLevel==0){
				reGeocodeLevel = 4;
			}
			// A point at exactly (0, 0) is treated as no position and is not cached.
			if((latitude!=0 || longitude!=0) && reGeocodeLevel<=8 && reGeocodeLevel>0){
				reGeoCache.addReGeocode(latitude,longitude,reGeocodeResult,reGeocodeLevel);
			}
		}
	}
	public final void addLocation(LBSLocation location){
		if(location!=null && (location.getLatitude()!=0 || location.getLongitude()!=0)){
			locationCache.addLocation(location);
		}
	}

}
