/*
 * Keeps recent location fixes in memory, oldest to newest, and mirrors them into SharedPreferences
 * as a Base64 string of a Java-serialized list. Unless the cache mode is 1, construction posts a
 * worker-thread task that loads the saved list and merges the in-memory fixes into it. addLocation
 * first prunes null and expired entries. It then either refreshes the last entry's times when the
 * new fix is near it, or appends the fix. After that it marks the list dirty and saves once the
 * save interval has passed. A save snapshots the list under the lock on the worker thread, then
 * writes it.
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
import com.alipay.mobilelbs.biz.core.worker.WorkerHandler;
import com.alipay.mobilelbs.biz.model.LocationModel;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.alipay.mobilelbs.biz.util.GeoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 位置缓存管理类
 */
public final class LocationCacheManager {
	/**
	 * Set whenever the list changes, and cleared by saveToPrefs as it posts a write; a later
	 * change sets it again.
	 */
	private AtomicBoolean dirty = new AtomicBoolean(false);
	/**
	 * Stamped when copyLocations takes its snapshot, not when the write finishes, and used to
	 * throttle saves from addLocation.
	 */
	private long lastSaveTime = 0;
	/**
	 * Only newer fixes are ever appended, so the last element is always the newest.
	 */
	private List<LocationModel> locations = new ArrayList<LocationModel>();
	//过期时间
	private long expireMillis ;

	public LocationCacheManager(){
		// Read here and again on every addLocation, so a changed expiry applies from the next add.
		expireMillis = CacheConfig.getLocationExpireMillis();
		// Mode 1 turns persistence off: nothing is loaded here, and saveToPrefs writes nothing.
		if(CacheConfig.getLocationCacheMode()!=1){
			Handler handler = WorkerHandler.getHandler();
			if(handler!=null){
				handler.post(new Runnable(){
					@Override
					public final void run() {
						List<LocationModel> cache = loadFromPrefs();
						if(cache!=null && !cache.isEmpty()){
							// Merged rather than assigned because addLocation may already have
							// stored fixes before this task runs.
							mergeLocations(cache);
						}
					}});
			}
		}
	}
	/**
	 * 从缓存中恢复缓存数据
	 * @return
	 */
	static List<LocationModel> loadFromPrefs(){
		// Stays null when nothing is stored or when decoding or casting fails; errors are logged,
		// not thrown.
		List<LocationModel> result = null;
		try {
			SharedPreferences prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
					.getSharedPreferences("location_cache_sp_filename", Context.MODE_PRIVATE);
			String content = prefs.getString("location_cache_sp_keyname", "");
			if(!TextUtils.isEmpty(content)){
				byte[] fileBuffer = Base64.decode(content);
				ByteArrayInputStream ba = new ByteArrayInputStream(fileBuffer);
				ObjectInputStream oi = new ObjectInputStream(ba);
				result = (List<LocationModel>)oi.readObject();
				oi.close();
				ba.close();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("LocationCacheManager", "getLocationCacheFromSP, msg="+e);
		}
		return result;
	}
	/**
	 * 从缓存中获取最新的一条记录
	 * @return
	 */
	public final synchronized LBSLocation getLatestLocation(){
		LBSLocation lbsLocation = null;
		if(!locations.isEmpty() ){//校验locations有效性
			LocationModel last = locations.get(locations.size()-1);
			if(last!=null){
				// Builds a new LBSLocation from the newest entry, so callers cannot change the
				// cached model through it.
				lbsLocation =last.initLBSLocationFromLocationModel();
			}
		}
		return lbsLocation;
	}
	/**
	 * 根据时间戳，获取已有缓存
	 * @param locatingTimeout
	 * @return
	 */
	public final synchronized List<LBSLocation> getRecentLocations(long locatingTimeout){
		List<LBSLocation> ret = new ArrayList<LBSLocation>();
		if(!locations.isEmpty()){//校验locations有效性
			long now = System.currentTimeMillis();
			// Walks oldest to newest and prepends each match, so the result is newest first.
			// Example: entries at now-50s, now-20s and now-5s with a 30000 ms timeout give
			// [now-5s, now-20s].
			for(LocationModel model : locations){
				if(model==null){
					continue;
				}
				// Absolute difference, so fixes stamped up to the timeout in the future also
				// count.
				if(Math.abs(now - model.mLocationTime)<=locatingTimeout){
					LBSLocation lbsLocation = model.initLBSLocationFromLocationModel();
					ret.add(0,lbsLocation);
				}
			}
		}
		return ret;
	}
	/**
	 * 添加一条缓存
	 * @param location
	 */
	public final synchronized void addLocation(LBSLocation location){
		if(location!=null){
			expireMillis = CacheConfig.getLocationExpireMillis();
			long now = System.currentTimeMillis();
			//1.remove expire elements:通过时间戳判断，如果差值大于预设值，则remove
			Iterator<LocationModel> iter = locations.iterator();
			while(iter.hasNext()){
				LocationModel element = iter.next();
				if(element==null){
					iter.remove();
				} else {
					// Absolute difference again, so entries stamped too far in the future are
					// removed as well.
					if(Math.abs(now - element.mLocationTime)>expireMillis){
						iter.remove();
					}
				}
			}
			
			LocationModel newElement = new LocationModel(location);
			//2.1 加之前，列表为空时，直接添加进去
			if(locations.isEmpty()){
				locations.add(newElement);
			} else {
				//2.2 用本次位置，更新上次位置的时间戳：若新位置与上一位置邻近，则用上一位置替代新位置，但需用本次时间戳，替代上一位置的时间戳
				LocationModel lastElement = locations.get(locations.size()-1);
				
				// A fix not newer than the last kept one is dropped entirely: nothing is added and
				// nothing is marked dirty.
				if(newElement.mLocationTime>lastElement.mLocationTime){
					boolean isNear = GeoUtil.isNear(lastElement.mLatitude,newElement.mLatitude,lastElement.mLongitude,newElement.mLongitude); 
					if(isNear){
						//用新位置的时间戳覆盖lastElement的时间戳
						lastElement.mLocationTime = newElement.mLocationTime;
						lastElement.mLocalTime = newElement.mLocalTime;
					} else {
						locations.add(newElement);
					}
					dirty.set(true);
					// Changes made inside the save interval stay only in memory until a later add
					// arrives after the interval has passed.
					if(System.currentTimeMillis()-lastSaveTime>GeoUtil.saveIntervalMillis){
						saveToPrefs();
					}
				}
			}
		}
	}
	/**
	 * 将缓存合并到当前列表中
	 * @param list
	 */
	final synchronized void mergeLocations(List<LocationModel> list){
		// The incoming list is the one loaded from preferences; it is not filtered for expiry
		// here, so stale entries remain until the next addLocation prunes them.
		if(locations.isEmpty()){
			locations = list;
		} else {
			//1 找出list的最后一个元素
			LocationModel newestElement = list.get(list.size()-1);
			//2  将当前列表内容，插入到list中。
			for(LocationModel original :locations){
				// Only in-memory fixes newer than the last kept entry are kept: nearby ones
				// refresh its times, others are appended, preserving time order.
				if(original.mLocationTime>newestElement.mLocationTime){
					boolean isNear = GeoUtil.isNear(original.mLatitude,newestElement.mLatitude,original.mLongitude,newestElement.mLongitude); 
					if(isNear){
						newestElement.mLocationTime = original.mLocationTime;
						newestElement.mLocalTime = original.mLocalTime;
					} else {
						list.add(original);
						newestElement = original;
					}
				}
			}
			locations.clear();
			locations = list;
		}
	}
	public final void saveToPrefs(){
		// Not synchronized: it only checks and clears the flag and posts the work. The flag is
		// cleared before the handler check, so without a handler the change is written only after
		// a later change.
		if(CacheConfig.getLocationCacheMode()!=1 && dirty.get()){
			dirty.set(false);
			Handler handler = WorkerHandler.getHandler();
			if(handler!=null){
				handler.post(new Runnable(){
					@Override
					public final void run() {
						//1 copy locations
						List<LocationModel> locationClones = copyLocations();
						
						//2 write clones into SP
						try {
							SharedPreferences.Editor e= LauncherApplicationAgent.getInstance().getApplicationContext()
									.getSharedPreferences("location_cache_sp_filename", Context.MODE_PRIVATE)
									.edit();
							//2.1 set location into sp
							ByteArrayOutputStream ba = new ByteArrayOutputStream();
							ObjectOutputStream obj = new ObjectOutputStream(ba);
							obj.writeObject(locationClones);
							String serialContent = Base64.encode(ba.toByteArray());
							obj.close();
							ba.close();
							e.putString("location_cache_sp_keyname", serialContent);
							// commit writes synchronously, which is acceptable here because this
							// runs on the worker thread.
							e.commit();
						} catch (Throwable e){
							LoggerFactory.getTraceLogger().error("LocationCacheManager", "saveLocationCacheToSP error, msg="+e);
						}
			
					}});
			}
		}
	}
	/**
	 * copy当前列表
	 * @return
	 */
	final synchronized List<LocationModel> copyLocations(){
		lastSaveTime = System.currentTimeMillis();
		List<LocationModel> locationClones = new ArrayList<LocationModel>();
		for(LocationModel locationModel : locations){
			// Cloned because addLocation mutates entries in place (their times), and serialization
			// happens outside the lock.
			locationClones.add(locationModel.clone());
		}
		return locationClones;
	}
}
