/*
 * Keeps an in-memory copy of the ad space rows loaded through AdSpaceManager and sends inserts,
 * updates and deletes to the database. Each write stamps dbModifyTime with server time, so the
 * next checkSpaceData reloads the copy when that stamp differs from cacheUpdateTime. Lookups find
 * spaces by code, by appId/viewId with "*" wildcards, or by an H5 URL prefix or regex.
 * Home-rotation spaces are also mirrored as JSON in a per-user shared-preferences file for fast
 * reads. Each reload rebuilds a blacklist map from the CDP_BLACK_LIST row, and URL lookups can
 * merge in a locally supplied announcement space.
 */
package com.alipay.android.phone.businesscommon.advertisement.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.db.bean.SpaceInfoTable;
import com.alipay.android.phone.businesscommon.advertisement.spacemanager.AdSpaceManager;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.ProcessUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.ServerTimeUtil;
import com.alipay.android.phone.businesscommon.advertisement.util.UserIdUtil;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdDBCacheSingleton {
	/**
	 * checkSpaceData replaces this whole list with a fresh CopyOnWriteArrayList, so a reader
	 * holding the old reference keeps iterating a stable list. It stays null until the first load
	 * or insert.
	 */
	private List<SpaceInfoTable> spaceInfoList;
	private long cacheUpdateTime = 0;//cache 缓存数据修改时间戳，用于判断cache的数据是否需要更新
	private long dbModifyTime = 0;//DB 数据修改时间戳
	public SpaceInfo annoucementSpaceInfo = null;//从H5 local获取的弹窗广告
	public Map<String, SpaceInfo> pitLocalSpaceInfoMap = new ConcurrentHashMap<String, SpaceInfo>();//从PIT通道local获取的弹窗广告
	/**
	 * This class only replaces this reference, in updateBlackList, and never edits the map in
	 * place, so callers of getBlackList see a complete map.
	 */
	private volatile Map<String,List<String>> blackList = new HashMap<>(); // 黑名单Map

	private AdDBCacheSingleton(){}

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
	 * class initialization makes that creation thread-safe.
	 */
	private static final class SingletonHolder {
		private static AdDBCacheSingleton instance = new AdDBCacheSingleton();
	}

	public static AdDBCacheSingleton getInstance(){
		return SingletonHolder.instance;
	}
	
	public void checkSpaceData(){
		checkSpaceData(false);
	}
	
	@SuppressWarnings("unchecked")
	public void checkSpaceData(boolean forceRefresh){
		LogUtil2.logMessage("checkSpaceData cacheUpdateTime:" + cacheUpdateTime + ", dbModifyTime: " + dbModifyTime);
		if(0 == cacheUpdateTime || cacheUpdateTime != dbModifyTime || forceRefresh || null == spaceInfoList){
			try {
				CopyOnWriteArrayList<SpaceInfoTable> spaceInfoList2 = new CopyOnWriteArrayList<SpaceInfoTable>();
				spaceInfoList2.addAll(AdSpaceManager.getInstance().getSpaceInfos());
				spaceInfoList = spaceInfoList2;
				// Both stamps get the same value, so later checks skip the reload until a write
				// moves dbModifyTime.
				cacheUpdateTime = ServerTimeUtil.getCurrentServerTime();
				dbModifyTime = cacheUpdateTime;
				// Must run after the new list is assigned, because updateBlackList reads the
				// spaceInfoList field.
				updateBlackList();
			} catch (Exception e) {
				LogUtil2.logThrowable(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void deleteAll(Class<?> clazz){
		try {
			AdSpaceManager.getInstance().getDbHelper().getDao(clazz).deleteBuilder().delete();
		} catch (Exception e) {
			LogUtil2.logThrowable(e);
		}
		dbModifyTime = ServerTimeUtil.getCurrentServerTime();
	}
	
	/**
	 * Leaves the cached list alone; the new dbModifyTime makes the next checkSpaceData drop the
	 * deleted row from the cache.
	 */
	public void deleteSpaceInfo(String spaceCode){
		try {
			DeleteBuilder<SpaceInfoTable, Integer> db = AdSpaceManager.getInstance().getDao().deleteBuilder();
			db.where().eq("spaceCode", spaceCode);
			db.delete();
		} catch (Exception e) {
			LogUtil2.logError(spaceCode, e);
		}
		dbModifyTime = ServerTimeUtil.getCurrentServerTime();
	}
	
	/**
	 * Copies the new fields into a cached row whose spaceCode matches case-insensitively, keeping
	 * that object's identity, then writes to the database. In insert mode, the new object is
	 * appended only when no cached row matched. On success dbModifyTime is not moved, so the
	 * patched cache is kept as is; on an exception it is moved, forcing a reload.
	 */
	public boolean insertOrUpdateSpaceInfo(SpaceInfoTable infoTable,boolean isInsert) {
		boolean insertDbSuccess = false;
		try {
			if(null == spaceInfoList)
				spaceInfoList = new CopyOnWriteArrayList<>();
			
			boolean needAdd = true;
			for(int i=0;i<spaceInfoList.size();i++){
				if(spaceInfoList.get(i).spaceCode.equalsIgnoreCase(infoTable.spaceCode)){
					needAdd = false;
					SpaceInfoTable old = spaceInfoList.get(i);
					// The fields are copied onto the existing object, so references that earlier
					// lookups handed out see the new values.
					old.spaceObjectList = infoTable.spaceObjectList;
					old.localRuleList = infoTable.localRuleList;
					old.feedbackRuleList = infoTable.feedbackRuleList;
					old.spaceFatigues = infoTable.spaceFatigues;
					old.reqRpcTime = infoTable.reqRpcTime;
					old.appId = infoTable.appId;
					old.viewId = infoTable.viewId;
					old.h5ViewId = infoTable.h5ViewId;
					old.location = infoTable.location;
					old.multiStyle = infoTable.multiStyle;
					old.rotationTime = infoTable.rotationTime;
					old.updatePolicy = infoTable.updatePolicy;
					old.height = infoTable.height;
					old.displayMaxCount = infoTable.displayMaxCount;
					old.type = infoTable.type;
					old.modifyTime = infoTable.modifyTime;
					old.extInfo = infoTable.extInfo;
					old.close = infoTable.close;
					break;
				}
			}

			if(true == isInsert){
				// The database gets infoTable itself, while a matching cached row keeps its own
				// object with the copied fields.
				insertDbSuccess = AdSpaceManager.getInstance().saveSpaceInfo(infoTable);
				if(needAdd)
					spaceInfoList.add(infoTable);
			}else{
				insertDbSuccess = AdSpaceManager.getInstance().updateSpaceInfo(infoTable);
			}

			// Home-rotation spaces are also written to shared preferences, keyed by spaceCode, so
			// getSpaceInfoByCodeFromCache can serve them without the in-memory list.
			if(SpaceUtils.isHomeRotation(infoTable.spaceCode)){
				saveSpaceInfoToSp(SpaceUtils.toSpaceInfo(infoTable));
			}
			return insertDbSuccess;
		} catch (Exception e) {
			LogUtil2.logError(SpaceUtils.toSpaceInfo(infoTable).toString(), e);
			dbModifyTime = ServerTimeUtil.getCurrentServerTime();
		}
		
		return insertDbSuccess;
	}
	
	/**
	 * Writes only to the database. The timestamp is set whether or not the write worked, so the
	 * next read reloads the cache from the database.
	 */
	public boolean updateSpaceInfo(SpaceInfoTable spaceInfoToUpdate){
		boolean updateDbSuccess = false;
		try {
			updateDbSuccess = AdSpaceManager.getInstance().updateSpaceInfo(spaceInfoToUpdate);
		} catch (Exception e) {
			LogUtil2.logError(SpaceUtils.toSpaceInfo(spaceInfoToUpdate).toString(), e);
		}
		
		dbModifyTime = ServerTimeUtil.getCurrentServerTime();
		
		return updateDbSuccess;
	}
	
	public boolean insertOrUpdateSpaceInfo(SpaceInfoTable infoTable) {
		return insertOrUpdateSpaceInfo(infoTable,true);
	}
	
	/**
	 * Refreshes if stale, then scans the cache case-insensitively. If nothing is found and this is
	 * the lite process, it queries the database directly and appends a hit to the cache. Query
	 * errors return null, and an empty spaceCode returns null after the refresh.
	 */
	public SpaceInfoTable getSpaceInfoByCode(String spaceCode){
		checkSpaceData();
		if(StringUtils.isEmpty(spaceCode)){
			return null;
		}else if(null == spaceInfoList){
			LogUtil2.logErrorMessage("getSpaceInfoByCode() spaceInfoList is null!! return");
			return null;
		}

		if(!spaceInfoList.isEmpty()){
			for (SpaceInfoTable spaceInfoTable : spaceInfoList) {
				if(null != spaceInfoTable && spaceCode.equalsIgnoreCase(spaceInfoTable.spaceCode))
					return spaceInfoTable;
			}
		}
		
		if(ProcessUtil.isLiteProcess()){
			try {
				QueryBuilder<SpaceInfoTable, Integer> queryBuilder = AdSpaceManager.getInstance().getDao().queryBuilder();
				queryBuilder.where().eq("spaceCode", spaceCode);
				List<SpaceInfoTable> tmpList = queryBuilder.query();
				SpaceInfoTable temp = (null != tmpList && !tmpList.isEmpty())?tmpList.get(0):null;
				if(null != temp)
					spaceInfoList.add(temp);
				return temp;
			} catch (Exception e) {
				return null;
			}
		}
		
		return null;
	}

	/**
	 * 從緩存中查找廣告位
	 */
	public SpaceInfoTable getSpaceInfoByCodeFromCache(String spaceCode){
		// Home-rotation codes are read from shared preferences and never from the list, so they do
		// not depend on checkSpaceData having run.
		if(SpaceUtils.isHomeRotation(spaceCode)){
			long start = System.currentTimeMillis();
			SpaceInfo si = readSpaceInfoInSp(spaceCode);
			SpaceInfoTable table = SpaceUtils.toSpaceInfoTable(si);
			LoggerFactory.getTraceLogger().info("ad_per","getSpaceInfoByCodeFromCache = " + (System.currentTimeMillis() - start));
			return table;
		}else{
			// A local copy of the reference, so a reload during the loop does not switch lists
			// halfway.
			List<SpaceInfoTable> spaceInfoList = this.spaceInfoList;
			if(!StringUtils.isEmpty(spaceCode) && spaceInfoList != null){
				for (SpaceInfoTable spaceInfoTable : spaceInfoList) {
					if(spaceCode.equalsIgnoreCase(spaceInfoTable.spaceCode))
						return spaceInfoTable;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty list, never null, when the cache or arguments are empty. Rows that match
	 * the page are then cut to the first row per location, in list order.
	 */
	public List<SpaceInfoTable> getSpaceInfoOnPage(String appId,String viewId){
		checkSpaceData();
		
		List<SpaceInfoTable> retList = new ArrayList<SpaceInfoTable>();
		if(null == spaceInfoList || spaceInfoList.isEmpty() || StringUtils.isEmpty(appId) || StringUtils.isEmpty(viewId))
			return retList;
		
		for (SpaceInfoTable spaceInfoTable : spaceInfoList) {
			if(matchSpaceInfo(spaceInfoTable,appId,viewId)){
				retList.add(spaceInfoTable);
			}
		}
		
		retList = uniqueByLocation(retList);
		
		return retList;
	}
	

	/**
	 * Keeps matching rows whose location is TOP and whose multiStyle is ANNOUNCEMENT, sorts them
	 * by SpaceInfoTable's natural ordering, and converts the first one. Returns null when nothing
	 * matches.
	 */
	public SpaceInfo getOnlineAnnoucementByPage(String appId, String viewId) {
		checkSpaceData();
		List<SpaceInfoTable> retList = new ArrayList<SpaceInfoTable>();

		if(null == spaceInfoList || spaceInfoList.isEmpty() || StringUtils.isEmpty(appId) || StringUtils.isEmpty(viewId))
			return null;
		
		for (SpaceInfoTable spaceInfoTable : spaceInfoList) {
			if(matchSpaceInfo(spaceInfoTable,appId,viewId)){
				if("TOP".equalsIgnoreCase(spaceInfoTable.location) && "ANNOUNCEMENT".equalsIgnoreCase(spaceInfoTable.multiStyle))
					retList.add(spaceInfoTable);
			}
		}

		Collections.sort(retList);

		return retList.isEmpty() ? null : SpaceUtils.toSpaceInfo(retList.get(0));
	}

	/**
	 * Keeps the first entry for each non-empty location and drops entries that are null or have no
	 * location. Example: [A@TOP, B@TOP, C@BOTTOM] gives [A, C].
	 */
	private static List<SpaceInfoTable> uniqueByLocation(List<SpaceInfoTable> allList){
		List<SpaceInfoTable> ret = new ArrayList<SpaceInfoTable>();
		List<String> locationList = new ArrayList<>();
		for (SpaceInfoTable space : allList) {
			if(null != space && !StringUtils.isEmpty(space.location)){
				String location = space.location;
				if(!locationList.contains(location)){
					locationList.add(location);
					ret.add(space);
				}
			}
		}
		return ret;
	}

	/**
	 * Accepts an exact app and view, both "*", or an exact app with view "*". A row with appId "*"
	 * and a concrete viewId never matches. appId and viewId must be non-null, because they are
	 * dereferenced.
	 */
	public boolean matchSpaceInfo(SpaceInfoTable spaceInfoTable,String appId,String viewId) {
		if(null != spaceInfoTable){
			//精確匹配
			if(appId.equalsIgnoreCase(spaceInfoTable.appId) && viewId.equalsIgnoreCase(spaceInfoTable.viewId))
				return true;
			
			if("*".equalsIgnoreCase(spaceInfoTable.appId) && "*".equalsIgnoreCase(spaceInfoTable.viewId))
				return true;
			
			if(appId.equalsIgnoreCase(spaceInfoTable.appId) && "*".equalsIgnoreCase(spaceInfoTable.viewId))
				return true;
		}
		return false;
	}
	
	/**
	 * Without an h5ViewId or url, it matches only when paramJson equals the row's CDP_H5_PARAM.
	 * Otherwise the url must start with h5ViewId, match the regex after "match:", or fail the
	 * regex after "unmatch:". Example: "match:.*pay.*" against url "a/pay/b" tests regex ".*pay.*"
	 * and matches. The prefix test runs first.
	 */
	private boolean matchH5ViewId(SpaceInfoTable spaceInfo,String url,String paramJson){
		if(TextUtils.isEmpty(spaceInfo.h5ViewId) || TextUtils.isEmpty(url)){
			if(!TextUtils.isEmpty(paramJson) && !TextUtils.isEmpty(spaceInfo.extInfo) && matchH5Param(spaceInfo.extInfo, paramJson)){
				LogUtil2.logMessage("matchH5Viewid,param:" + paramJson + " " + spaceInfo.spaceCode);
				return true;
			}
			return false;
		}
		
		boolean result = false;
		String h5ViewId = spaceInfo.h5ViewId;
		if(url.startsWith(h5ViewId)){
			result = true;
		}else if(h5ViewId.startsWith("match:") && h5ViewId.length() > "match:".length()){
			h5ViewId = h5ViewId.substring("match:".length());
			result = url.matches(h5ViewId);
		}else if(h5ViewId.startsWith("unmatch:") && h5ViewId.length() > "unmatch:".length()){
			h5ViewId = h5ViewId.substring("unmatch:".length());
			result = !url.matches(h5ViewId);
		}
		
		// A cheap substring check on the raw JSON decides whether the parameter must also match,
		// and the parse happens only then.
		if(result && !TextUtils.isEmpty(spaceInfo.extInfo) && spaceInfo.extInfo.contains("CDP_H5_PARAM")){
			result = matchH5Param(spaceInfo.extInfo, paramJson);
		}
		
		if(result){
			LogUtil2.logMessage("matchH5Viewid,url:" + spaceInfo.h5ViewId + " " + spaceInfo.spaceCode);
		}
		
		return result;
	}
	
	/**
	 * Parses extInfo as a string-to-string map and returns true only when paramJson is non-empty
	 * and exactly equals the CDP_H5_PARAM value. A parse error is logged and gives false.
	 */
	private boolean matchH5Param(String extInfo,String paramJson){
	    boolean result = false;
		if(!TextUtils.isEmpty(paramJson)){
            try {
                Map<String, String> extMap = JSON.parseObject(extInfo, new TypeReference<Map<String,String>>() { });
                if(null != extMap && TextUtils.equals(paramJson, extMap.get("CDP_H5_PARAM"))){
                    result = true;
                }
            } catch (Exception e) {
                LogUtil2.logThrowable(e);
            }
		}
		return result;
	}

	/**
	 * Returns the shared annoucementSpaceInfo object itself, after passing it through
	 * SpaceUtils.filterSpaceInfo, when it matches the page; otherwise null.
	 */
	public SpaceInfo getLocalAnnoucementSpaceInfo(String appId,String viewId){
		SpaceInfo result = null;
		if(SpaceUtils.isSpaceMatch(annoucementSpaceInfo, appId, viewId)){
			SpaceUtils.filterSpaceInfo(annoucementSpaceInfo,null);
			result = annoucementSpaceInfo;
		}
		return result;
	}
	
	public SpaceInfo getLocalAnnoucementSpaceInfoByUrl(String url,String paramJson){
		SpaceInfo result = null;
		if(annoucementSpaceInfo != null && matchH5ViewId(SpaceUtils.toSpaceInfoTable(annoucementSpaceInfo), url, paramJson)){
			SpaceUtils.filterSpaceInfo(annoucementSpaceInfo,null);
			result = annoucementSpaceInfo;
		}
		return result;
	}
	
	/**
	 * Clears both local announcement sources: the PIT map and the H5 announcement.
	 */
	public void resetAllLocalAnnouncement(){
		if(null != pitLocalSpaceInfoMap){
			pitLocalSpaceInfoMap.clear();
		}
		setAnnoucementSpaceInfo(null);
	}
	
	public Map<String, List<String>> getBlackList(){
		checkSpaceData();
		return blackList;
	}

	public void setAnnoucementSpaceInfo(SpaceInfo annoucementSpaceInfo) {
		this.annoucementSpaceInfo = annoucementSpaceInfo;
	}
	
	/**
	 * Loads data only when the list is null and does not check staleness. The result map is keyed
	 * by location, so the last matching row for a location wins. The local announcement fills only
	 * a free location and is marked in its own extInfo with CDP_LOCAL_SPACEINFO. The order of the
	 * returned list follows HashMap iteration.
	 */
	public List<SpaceInfo> getSpaceInfoByUrl(String url,String paramJson){
		if(null == spaceInfoList)
			checkSpaceData();
		
		if(null == spaceInfoList)
			return null;
		
		Map<String,SpaceInfo> map = new HashMap<String,SpaceInfo>();
		for (SpaceInfoTable spaceInfoTable : spaceInfoList) {
			if(TextUtils.isEmpty(spaceInfoTable.location))
				continue;
			
			if(matchH5ViewId(spaceInfoTable, url,paramJson)){
				map.put(spaceInfoTable.location, SpaceUtils.toSpaceInfo(spaceInfoTable));
			}
		}
		
		SpaceInfo localSpaceInfo = AdDBCacheSingleton.getInstance().getLocalAnnoucementSpaceInfoByUrl(url,paramJson);
		if(null != localSpaceInfo && !TextUtils.isEmpty(localSpaceInfo.location) && map.get(localSpaceInfo.location) == null ){
			map.put(localSpaceInfo.location, localSpaceInfo);
			if(localSpaceInfo.extInfo == null){
				localSpaceInfo.extInfo = new HashMap<String, String>();
			}
			localSpaceInfo.extInfo.put("CDP_LOCAL_SPACEINFO", "true");
			LogUtil2.logMessage("getSpaceInfoByUrl add local spaceInfo:" + localSpaceInfo);
		}
		
		List<SpaceInfo> list = new ArrayList<SpaceInfo>();
		
		Set<Map.Entry<String, SpaceInfo>> enrySet = map.entrySet();
		for (Iterator iterator = enrySet.iterator(); iterator.hasNext();) {
			Map.Entry<String, SpaceInfo> entry = (Map.Entry<String, SpaceInfo>)iterator.next();
			SpaceInfo spaceInfo = entry.getValue();
			list.add(spaceInfo);
			LogUtil2.logMessage("getSpaceInfoByUrl:" + spaceInfo.spaceCode);
		}
		
		return list;
	}

	/**
	 * Reports on the cache after a refresh, not on a direct database count.
	 */
	public boolean isDBEmpty(){
		checkSpaceData();
		return null == spaceInfoList || spaceInfoList.isEmpty();
	}
	
	/**
	 * Returns the live list reference without a refresh; it may be null.
	 */
	public List<SpaceInfoTable> getSpaceInfoList() {
		return spaceInfoList;
	}

	/**
	 * 在一个事务中批量写入广告位信息
	 */
	public boolean insertSpaceInfoList(List<SpaceInfo> spaceList) {
		boolean result = false;
		if (null != spaceList) {
			SQLiteDatabase db = null;
			try {
				Dao<SpaceInfoTable, Integer> spaceInfoDao = AdSpaceManager.getInstance().getDbHelper().getSpaceInfoDao();
				if(spaceInfoDao == null){
					return true;
				}
				db = AdSpaceManager.getInstance().getDbHelper().getWritableDatabase();
				db.beginTransaction();
				for (SpaceInfo spaceInfo : spaceList) {
					AdSpaceManager.getInstance().saveSpaceInfo(SpaceUtils.toSpaceInfoTable(spaceInfo));
					if(SpaceUtils.isHomeRotation(spaceInfo.spaceCode)){
						saveSpaceInfoToSp(spaceInfo);
					}
				}
				db.setTransactionSuccessful();
				result = true;

			} catch (Exception e1) {
				LogUtil2.logStackTrace(e1);
			} catch (Throwable e){
				LogUtil2.logStackTrace(e);
			} finally {
				if(db != null)
				db.endTransaction();
			}
			dbModifyTime = ServerTimeUtil.getCurrentServerTime();
		}
		return result;
	}

	/**
	 * Stores the whole SpaceInfo as JSON under its spaceCode, in a preferences file named per
	 * user. Nothing is written when there is no current user id.
	 */
	private static void saveSpaceInfoToSp(SpaceInfo si){
		try {
			String uid = UserIdUtil.getCurrentUserId();
			if(null == si || TextUtils.isEmpty(uid))
				return;
			APSharedPreferences sharePrefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "cdp_spaceinfo_cache_"+uid);
			if(null != sharePrefs){
				sharePrefs.putString(si.spaceCode,JSONObject.toJSONString(si));
				sharePrefs.apply();
			}
		} catch (Exception e) {
			LogUtil2.logThrowable(e);
		}
	}
	
	/**
	 * Reads back what saveSpaceInfoToSp wrote, using the same per-user file. Returns null when the
	 * code, user id or stored value is missing, or when parsing fails.
	 */
	public SpaceInfo readSpaceInfoInSp(String spaceCode){
		try {
			String uid = UserIdUtil.getCurrentUserId();
			if(TextUtils.isEmpty(spaceCode) || TextUtils.isEmpty(uid))
				return null;
			APSharedPreferences sharePrefs = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "cdp_spaceinfo_cache_"+uid);
			String str = sharePrefs.getString(spaceCode, null);
			LogUtil2.logMessage("readSpaceInfoInSp " + str);
			if(!TextUtils.isEmpty(str)){
				return JSONObject.parseObject(str,SpaceInfo.class);
			}
		} catch (Exception e) {
			LogUtil2.logThrowable(e);
		}

		return null;
	}

	/**
	 * Lets callers force a reload: any value other than cacheUpdateTime makes the next
	 * checkSpaceData reload.
	 */
	public void setDbModifyTime(long dbModifyTime) {
		this.dbModifyTime = dbModifyTime;
	}
	
	
	@SuppressWarnings("unchecked")
	private void updateBlackList(){
		Map<String,List<String>> newBlackList = new HashMap<>();
		SpaceInfoTable blackTable = null;
		for (SpaceInfoTable spaceInfo : spaceInfoList) {
			if("CDP_BLACK_LIST".equalsIgnoreCase(spaceInfo.spaceCode))
				blackTable = spaceInfo;
		}
		
		if(blackTable != null && !StringUtils.isEmpty(blackTable.viewId)){
			try {
				/**
				 * 节点blackTable的viewId字段中存放了黑名单列表信息
				 */
				Map<String,List<String>> blackMap = JSONObject.parseObject(blackTable.viewId, new TypeReference<Map<String,List<String>>>(){});
				newBlackList.putAll(blackMap);
			} catch (Exception e) {
				LogUtil2.logWarning("updateBlackList error:" + e);
			}
		}
		this.blackList = newBlackList;

	}
	
}
