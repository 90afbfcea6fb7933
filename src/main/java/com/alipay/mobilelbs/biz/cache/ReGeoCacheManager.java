/*
 * Caches reverse-geocode results in an LRUCache whose string key is built from coordinates and
 * level. Each value is a map from the level, as a string, to a stored model. The cache is
 * persisted to SharedPreferences as Base64 serialized data. Unless the mode is 1, construction
 * loads the saved cache on the worker thread and merges the in-memory one into it. Lookups raise
 * levels below 6 to 6 and first rebuild the cache if the configured size has changed. Each
 * accepted add marks the cache dirty and immediately posts a save of a deep copy.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.core.worker.WorkerHandler;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.model.ReGeocodeModel;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.alipay.mobilelbs.biz.util.GeoUtil;
import com.alipay.mobilelbs.biz.util.LRUCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 逆地理缓存
 *
 */
public final class ReGeoCacheManager {

		/**
		 * Set by addReGeocode and cleared by save as it posts a write.
		 */
		private AtomicBoolean dirty = new AtomicBoolean(false);
		
		/**
		 * Capacity is read from config here and checked against config again on every lookup.
		 */
		private LRUCache<String,Map<String,ReGeocodeModel>> cache = new LRUCache<String,Map<String,ReGeocodeModel>>(CacheConfig.getReGeoCacheSize());
		public ReGeoCacheManager(){
			// Mode 1 disables both loading here and writing in save.
			if(CacheConfig.getReGeoCacheMode()!=1){
				Handler handler = WorkerHandler.getHandler();
				if(handler!=null){
					handler.post(new Runnable(){
						@Override
						public final void run() {
								// Null when nothing is stored or decoding fails, in which case the
								// in-memory cache is kept as is.
								LRUCache<String,Map<String,ReGeocodeModel>> temp = loadFromPrefs();
								if(temp!=null){
									mergeCache(temp);
								}
							}});
				}
			}
		}
		/**
		 * 从缓存中恢复缓存数据
		 * @return
		 */
		static LRUCache<String,Map<String,ReGeocodeModel>> loadFromPrefs(){
			// The returned cache carries whatever capacity it had when it was saved.
			LRUCache<String,Map<String,ReGeocodeModel>> cache = null;
			try {
				SharedPreferences p = LauncherApplicationAgent.getInstance().getApplicationContext()
						.getSharedPreferences("regeocode_sp_filename", Context.MODE_PRIVATE);
				String content = p.getString("regeocode_sp_keyname", "");
				if(!TextUtils.isEmpty(content)){
					byte[] fileBuffer = Base64.decode(content);
					//deserialize base64 string to LRUCache
					ByteArrayInputStream ba = new ByteArrayInputStream(fileBuffer);
					ObjectInputStream oi = new ObjectInputStream(ba);
					cache = (LRUCache<String,Map<String,ReGeocodeModel>>)oi.readObject();
					oi.close();
					ba.close();
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "getCacheFromSP, msg="+e);
			}
			return cache;
		}
		/**
		 * 根据点去逆地理缓存中获取逆地理结果
		 * @param latitude
		 * @param longitude
		 * @param reGeocodeNearbyLevel
		 * @return
		 */
		public final synchronized ReGeocodeResult getReGeocode(double latitude,double longitude, int reGeocodeNearbyLevel){
			// Levels 1 to 5 all read the level-6 entries; addReGeocode raises them the same way,
			// so reads and writes agree.
			if(reGeocodeNearbyLevel<6){
				reGeocodeNearbyLevel = 6;
			}
			ReGeocodeResult reGeocodeResult = null;
			//不论何时获取，都检查配置信息
			int cacheSize = CacheConfig.getReGeoCacheSize();
			if(cacheSize!=cache.getmCacheSize()){
				// A negative configured size is clamped to 0.
				LRUCache<String,Map<String,ReGeocodeModel>> temp = new LRUCache<String,Map<String,ReGeocodeModel>>(cacheSize<0?0:cacheSize);
				// With size 0 the cache becomes empty with capacity 0, so later lookups return
				// null and adds are skipped.
				if(cacheSize>0){
					// Growing copies everything; shrinking compares the capacity, not the entry
					// count, and skips only the surplus.
					if(cache.getmCacheSize()<cacheSize){
						temp.putAll(cache);
					} else {
						Iterator<Entry<String, Map<String, ReGeocodeModel>>> it = cache.entrySet().iterator();
						int original = cache.size();
						// Skips the first (entries - new size) entries in iteration order and
						// copies the rest. Example: 10 entries with a new size of 6 skip 4 and
						// keep 6; with 5 entries nothing is skipped.
						while(it.hasNext()){
							Entry<String,Map<String,ReGeocodeModel>> en = it.next();
							if(original<=cacheSize){
								if(en!=null){
									temp.put(en.getKey(), en.getValue());							
								}
							} else {
								original--;
							}
						}
					}
				} 
				cache.clear();
				cache = temp;
			}
			// An empty or zero-capacity cache returns null without building a key.
			if(cache.getmCacheSize()==0 || cache.isEmpty()){
				reGeocodeResult = null;
			} else{
				String key = CacheConfig.buildReGeoKey(latitude, longitude, reGeocodeNearbyLevel);			
				Map<String,ReGeocodeModel> levelReGeoMap = cache.get(key);
				if(levelReGeoMap==null){
					reGeocodeResult = null;
				} else {
					// The inner map is indexed by the level as a string, matching how addReGeocode
					// stores it.
					ReGeocodeModel reGeoCacheModel = levelReGeoMap.get(String.valueOf(reGeocodeNearbyLevel));
					if(reGeoCacheModel==null){
						reGeocodeResult = null;
					} else {
						reGeocodeResult = reGeoCacheModel.initReGeoResultFromReGeocodeModel();
					}
				}
			}
			return reGeocodeResult;
		}
		/**
		 * 根据location列表里的位置信息，去逆地理缓存中匹配获取对应的逆地理结果
		 * @param locations
		 * @param reGeoLevel
		 * @return
		 */
		public final synchronized LBSModel matchLocation(List<LBSLocation> locations, int reGeoLevel){
			// The list comes newest first from getRecentLocations, so the newest fix with a cached
			// result wins.
			for(int i=0; i<locations.size(); i++){
				LBSLocation locationClone = locations.get(i);
				if(locationClone!=null){
					// Re-enters this object's monitor, which Java allows, so the resize check also
					// runs once per fix.
					ReGeocodeResult result = getReGeocode(locationClone.getLatitude(),locationClone.getLongitude(), reGeoLevel);
					if(result!=null){
						// Records the level the caller asked for, for example 4, even though the
						// lookup used 6.
						locationClone.setReGeocodeLevel(reGeoLevel);
						//填写新的逆地理结果
						GeoUtil.normalizeResult(result, reGeoLevel);
						// Mutates the passed LBSLocation, which getRecentLocations built fresh, so
						// cached models are untouched.
						GeoUtil.applyReGeocode(locationClone,result);
						LBSModel model = new LBSModel();
						model.setmLBSLocation(locationClone);
						model.setmReGeocodeResult(result);	    									
						return model;
					} 
				}
			}
			return null;		
		}
		/**
		 * 存储缓存
		 */
		public final void save(){
			// Same pattern as the location cache: the flag is cleared before posting, and the copy
			// is taken under the lock on the worker thread.
			if(CacheConfig.getReGeoCacheMode()!=1 && dirty.get()){
				dirty.set(false);
				Handler handler = WorkerHandler.getHandler();
				if(handler!=null){
					handler.post(new Runnable(){
						@Override
						public final void run() {
							LRUCache<String,Map<String,ReGeocodeModel>> cacheClone = copyCache();
		 //copy cache
							try {
								SharedPreferences.Editor e= LauncherApplicationAgent.getInstance().getApplicationContext()
										.getSharedPreferences("regeocode_sp_filename", Context.MODE_PRIVATE)
										.edit();
								//2.1 serialize the clone
								ByteArrayOutputStream ba = new ByteArrayOutputStream();
								ObjectOutputStream obj = new ObjectOutputStream(ba);
								obj.writeObject(cacheClone);
								//2.2 transfer to base64
								String content = Base64.encode(ba.toByteArray());
								obj.close();
								ba.close();
								//2.3 put into sp
								e.putString("regeocode_sp_keyname", content);
								e.commit();
							} catch (Throwable e){
								LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "saveCacheToSP error, msg="+e);
							}
		
						}});
				}
			}
		}
		/**
		 * 将逆地理结果写入到缓存中，并保存
		 * @param reGeoResult
		 */
		public final synchronized void addReGeocode(double latitude, double longitude,ReGeocodeResult reGeoResult, int reGeoLevel){
			// A null result is logged and ignored; nothing is saved.
			if(reGeoResult==null){
				LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "addReGeocodeResultToCache, result == null");
			} else {
				// Capacity 0 means caching is off, so nothing is stored.
				if(cache.getmCacheSize()==0){
				} else {
					if(reGeoLevel<6){
						reGeoLevel = 6;
					}
					// Level 7 is stored only when a street number is present, and level 8 only
					// when a POI list is present; otherwise nothing is stored or saved.
					if(reGeoLevel==7 && reGeoResult.getStreetNumber()==null){
						//只有门牌地址才写入
					} else if(reGeoLevel==8 && reGeoResult.getPois()==null){
						//只有POI才写入
					} else {
						String key = CacheConfig.buildReGeoKey(latitude,longitude,
								reGeoLevel);
						ReGeocodeModel reGeocodeSearchResultCache = new ReGeocodeModel(reGeoResult);
						Map<String,ReGeocodeModel> levelReGeoMap = cache.get(key);
						if(levelReGeoMap==null){
							levelReGeoMap = new HashMap<String,ReGeocodeModel>();
							levelReGeoMap.put(String.valueOf(reGeoLevel), reGeocodeSearchResultCache);
							cache.put(key, levelReGeoMap);
						} else {
							// A result for the same key and level replaces the previous one.
							levelReGeoMap.put(String.valueOf(reGeoLevel), reGeocodeSearchResultCache);
						}
						
						dirty.set(true);
		    			// Saves on every accepted add, unlike the location cache, which throttles
		    			// its saves by time.
		    			save();//存储新的逆地理结果
					}
				}
			}
		}
		/**
		 * 将当前cache合并到newCache中，并以newCache作为当前cache
		 * @param newCache
		 */
		final synchronized void mergeCache(LRUCache<String,Map<String,ReGeocodeModel>> newCache){
			// The loaded cache wins: for keys present in both, its levels are kept and only levels
			// missing from it are taken from memory. Keys that exist only in memory are added
			// whole.
			Set<Entry<String, Map<String, ReGeocodeModel>>> s = cache.entrySet();
			for(Entry<String, Map<String, ReGeocodeModel>> entry : s){
				if(entry!=null){
					if(newCache.containsKey(entry.getKey())){
						Map<String, ReGeocodeModel> otherEntryValue = newCache.get(entry.getKey());
						Map<String, ReGeocodeModel> originalEntryValue = entry.getValue();
						if(originalEntryValue!=null){
							// A loaded key mapped to null gets a fresh map, so the in-memory
							// levels can still be added.
							if(otherEntryValue==null){
								otherEntryValue = new HashMap<String, ReGeocodeModel>();
								newCache.put(entry.getKey(), otherEntryValue);
							}
							
							Set<Entry<String, ReGeocodeModel>> valueSet = originalEntryValue.entrySet();
							for(Entry<String, ReGeocodeModel> value : valueSet){
								if(value!=null){
									if(!otherEntryValue.containsKey(value.getKey())){
										otherEntryValue.put(value.getKey(), value.getValue());
									}
								}
							}
						}
					} else {
						newCache.put(entry.getKey(), entry.getValue());
					}
				}
			}
			cache.clear();//清除原cache
			// The merged cache keeps the loaded capacity until the next getReGeocode compares it
			// with config.
			cache = newCache;
		}
		/**
		 * copy 当前cache
		 * @return
		 */
		final synchronized LRUCache<String,Map<String,ReGeocodeModel>> copyCache(){
			//1 copy a clone for serialize
			LRUCache<String,Map<String,ReGeocodeModel>> cacheClone = new LRUCache<String,Map<String,ReGeocodeModel>>(cache.getmCacheSize());
			Set<Entry<String, Map<String, ReGeocodeModel>>> s = cache.entrySet();
			for(Entry<String, Map<String, ReGeocodeModel>> entry : s){
				if(entry!=null){
					Map<String, ReGeocodeModel> originalEntryValue = entry.getValue();
					Map<String, ReGeocodeModel> cloneEntryValue = new HashMap<String, ReGeocodeModel>();
					Set<Entry<String, ReGeocodeModel>> valueSet = originalEntryValue.entrySet();
					for(Entry<String, ReGeocodeModel> value : valueSet){
						if(value!=null){
							ReGeocodeModel originalModel = value.getValue();
							// Each model is cloned as well, so the written data is detached from
							// the live cache.
							ReGeocodeModel cloneModel = originalModel.clone();
							cloneEntryValue.put(value.getKey(), cloneModel);
						}
					}
					cacheClone.put(entry.getKey(), cloneEntryValue);
				}
			}
			return cacheClone;
		}
	}
