/*
 * Turns the JSON payloads of single sync messages into in-memory config objects: stage code lists,
 * app id lists, stage view entities, app entities, per-stage app display info and parent stage
 * codes. Each converter parses its own string, then logs and swallows any exception. Most of them
 * take the caller's collection, add to it and return that same collection, so a caller can feed
 * message after message into shared accumulators. A payload that fails before its final put leaves
 * the collection as it was, but convertPbStageCodes and convertAppIds can keep entries added
 * before a failure.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.manager.ConfigServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.apps.OpenPlatformConverter;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobileappconfig.core.model.v96.PBStageCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataHelper {
    /**
     * Builds a fresh list of stage codes from one payload. Unlike the other converters it does not
     * merge into an existing collection, so the caller's previous list is replaced. Entries come
     * back in array order, each with its parent stage and its non-empty child stages.
     */
    public static List<PBStageCode> convertPbStageCodes(String stageJson) {
		List<PBStageCode> stageCodes = new ArrayList<PBStageCode>();
		try{
			LogCatLog.d("SyncDataHelper", "convertPbStageCodes start ,sycn typeNOTIFY_RPC_STAGE_SYNC stageJson:"+stageJson);
			JSONObject subObj = new JSONObject(stageJson);
	        // The payload counts only until its endTime. If either time comes back as -1, or the
	        // end has already passed, an empty list is returned. For example, an endTime of 1000
	        // ms with a current time of 2000 ms returns no codes.
	        long stageEndTime = ConfigServiceUtil.parseDateToMillis(subObj.getString("endTime"));
			long currentTime = ConfigServiceUtil.getCurrentTime();
			if(stageEndTime == -1 || currentTime == -1 || stageEndTime < currentTime){
				return stageCodes;
			}
			// stageCodes is read as text and then parsed a second time as an array.
			JSONArray sArray = new JSONArray(subObj.getString("stageCodes"));
			if(sArray.length() > 0){
				for(int i = 0 ; i< sArray.length();i++){
					JSONObject obj = sArray.getJSONObject(i);
					String parentStage = obj.getString("parentStage");
					// Entries with an empty parent stage are dropped. A missing parentStage key
					// throws instead and ends parsing with whatever has been collected so far.
					if(TextUtils.isEmpty(parentStage)){
						continue;
					}
					PBStageCode pbStageCode = new PBStageCode();
					pbStageCode.parentStage = parentStage;
					List<String> childStages = new ArrayList<String>();
					// childStages is optional, and blank names inside it are skipped, so
					// ["a","","b"] yields [a, b]. An absent key gives an empty list rather than
					// null.
					if(obj.has("childStages")){
						JSONArray cArray = new JSONArray(obj.getString("childStages"));
						if(cArray.length() > 0){
							for(int j= 0;j<cArray.length();j++){
								if(!TextUtils.isEmpty(cArray.getString(j))){
									childStages.add(cArray.getString(j));
								}
							}
						}
					}
					pbStageCode.childStages = childStages;
					stageCodes.add(pbStageCode);
				}
			}
		} catch(Exception e) {
			LogCatLog.e("SyncDataHelper", "convertPbStageCodes error ");
		}
		// After a failure partway through the array, the codes already added are still returned,
		// so a caller may get a partial list.
		return stageCodes;
    }

    /**
     * Appends the payload's app ids to the caller's list in place and returns that same list. An
     * expired or unparseable payload leaves the list untouched.
     */
    public static List<String> convertAppIds(String appJson,List<String> appIds) {
		try{
			LogCatLog.d("SyncDataHelper", "convertAppIds start ,sycn typeNOTIFY_RPC_APP_SYNC appJson:"+appJson);
			JSONObject subObj = new JSONObject(appJson);
	        long appEndTime = ConfigServiceUtil.parseDateToMillis(subObj.getString("endTime"));
			long currentTime = ConfigServiceUtil.getCurrentTime();
			if(appEndTime == -1 || currentTime == -1 || appEndTime < currentTime){
				return appIds;
			}
			JSONArray aArray = new JSONArray(subObj.getString("appIds"));
			if(aArray.length() > 0){
				for(int i = 0 ; i< aArray.length();i++){
					// contains() keeps the list free of duplicates across messages, at the cost of
					// a linear scan for each id.
					if(!appIds.contains(aArray.getString(i))){
						appIds.add(aArray.getString(i));
					}
				}
			}
		} catch(Exception e) {
			LogCatLog.e("SyncDataHelper", "convertAppIds error ");
		}
		return appIds;
    }



    /**
     * Builds one stage view from a single payload and stores it in the caller's map under its
     * child stage code, replacing any earlier view for that code. A missing childStage,
     * parentStage, childStageName, locale or configMap aborts the whole entry, and the map is
     * returned unchanged.
     */
    public static Map<String, StageViewEntity> convertStageViewEntities(String userId,String stageViewJson,Map<String, StageViewEntity> stageViews) {
		try{
			LogCatLog.d("SyncDataHelper", "convertStageViewEntity start ,sycn type:STAGE_CONFIG_SYNC, stageViewJson:"+stageViewJson);
			JSONObject subObj = new JSONObject(stageViewJson);
            StageViewEntity stageViewEntity = new StageViewEntity();
            stageViewEntity.setUserId(userId);
            stageViewEntity.setSecondStageCode(subObj.getString("childStage"));
            stageViewEntity.setParentStageCode(subObj.getString("parentStage"));
            stageViewEntity.setSecondStageName(subObj.getString("childStageName"));
            stageViewEntity.setLanguage(subObj.getString("locale"));
            // configMap is read as text and parsed again. Each numeric setting in it is read as a
            // string and parsed inside its own try, so one malformed value only leaves that
            // setting unset and does not lose the entry.
            JSONObject configMapObj = new JSONObject(subObj.getString("configMap"));
            if(configMapObj.has("reportSec")){
            	try{
            		stageViewEntity.setReportInterval( Long.parseLong(configMapObj.getString("reportSec")) );
            	} catch(Exception e) {
        			LogCatLog.e("SyncDataHelper", "configMap reportSec error ");
        		}
            }
            if(configMapObj.has("refreshSec")){
            	try{
            		stageViewEntity.setRefreshInterval(Long.parseLong(configMapObj.getString("refreshSec")));
            	} catch(Exception e) {
        			LogCatLog.e("SyncDataHelper", "configMap refreshSec error ");
        		}
            }
            if(configMapObj.has("appNumLimit")){
            	try{
            		stageViewEntity.setMaxAppNum(Integer.parseInt(configMapObj.getString("appNumLimit")));
            	} catch(Exception e) {
        			LogCatLog.e("SyncDataHelper", "configMap appNumLimit error ");
        		}
            }
            if(configMapObj.has("appShowLimit")){
            	try{
            		stageViewEntity.setMaxShowAppNum(Integer.parseInt(configMapObj.getString("appShowLimit")));
            	} catch(Exception e) {
        			LogCatLog.e("SyncDataHelper", "configMap appShowLimit error ");
        		}
            }
            // The 99 fallback applies only when stageRank is absent. A present but non-numeric
            // value is logged, and the rank keeps the entity's default.
            if(configMapObj.has("stageRank")){
            	try{
            		stageViewEntity.setStageRank(Integer.parseInt(configMapObj.getString("stageRank")));
            	} catch(Exception e) {
        			LogCatLog.e("SyncDataHelper", "configMap stageRank error ");
        		}
            } else {
            	stageViewEntity.setStageRank(99); //如果接口没返回，默认排序为99
            }
            // Only the exact string "true" marks the stage hidden; any other value leaves the
            // entity's default.
            if(configMapObj.has("needHide")){
            	try{
            		String needHide = configMapObj.getString("needHide");
            		if (TextUtils.equals(needHide, "true")) {
            			stageViewEntity.setNeedHide(true);
                    }
            	} catch(Exception e) {
        			LogCatLog.e("SyncDataHelper", "needHide Exception: " + e.toString());
        		}
            }
            // appIds is stored as its raw string form without being parsed here.
            if(subObj.has("appIds")){
            	stageViewEntity.setAppList(subObj.getString("appIds"));
            } else{
				//标识列表不需要排序
				stageViewEntity.setIgnoreOrder(true);
            }
            // A later payload with the same childStage overwrites the earlier view.
            stageViews.put(subObj.getString("childStage"), stageViewEntity);
            LogCatLog.d("SyncDataHelper", "convertStageViewEntity end ");
		} catch(Exception e) {
			LogCatLog.e("SyncDataHelper", "convertStageViewEntity error ");
		}
		return stageViews;
    }

    /**
     * Maps one app-info payload to an AppEntity and stores it under its appId, replacing any
     * earlier entity with the same id. Every field read outside an inner try is required. If any
     * of them is missing or has the wrong type, the entity is dropped and the map comes back
     * unchanged.
     */
    public static Map<String, AppEntity> convertAppMap(String appBaseJson,Map<String, AppEntity> apps) {
		try{
			LogCatLog.d("SyncDataHelper", "convertAppMap sycn type:APP_INFO_SYNC,appBaseJson:"+appBaseJson);
			JSONObject subObj = new JSONObject(appBaseJson);
			String locale = subObj.getString("locale");
			boolean isGray = subObj.getBoolean("isGray");
			JSONObject baseInfoObj = new JSONObject(subObj.getString("baseInfo"));
	        AppEntity app = new AppEntity();
			app.setAppId(baseInfoObj.getString("appId"));
			app.setAlipayApp(baseInfoObj.getBoolean("alipayApp"));
			app.setAppSource(baseInfoObj.getString("appSource"));
			app.setAutoAuthorize(baseInfoObj.getBoolean("autoAuthorize"));
			app.setAutoStatus(baseInfoObj.getBoolean("autoStatus"));
			app.setDesc(baseInfoObj.getString("appTag"));
			app.setDisplay(baseInfoObj.getBoolean("display"));
			app.setDownloadUrl(baseInfoObj.getString("pkgUrlNew"));
			app.setExtra(baseInfoObj.getString("extra"));
			app.setH5AppCdnBaseUrl(baseInfoObj.getString("h5AppCdnBaseUrl"));
			app.setIconUrl(baseInfoObj.getString("icoUrl"));
			// No incremental package URL is taken from the payload; it is always set to empty.
			app.setIncrementPkgUrl("");
			app.setInstallerType(baseInfoObj.getString("pkgType"));
			app.setMd5(baseInfoObj.getString("md5"));
			app.setName(baseInfoObj.getString("name"));
			app.setNeedAuthorize(baseInfoObj.getBoolean("needAuthorize"));
			app.setPackageName(baseInfoObj.getString("thirdPkgName"));
			app.setPageUrl(baseInfoObj.getString("pageUrl"));
			// downloadScene, schemaUri, tinyApp, updateFrequency and historyShow are optional.
			// Each sits in its own try, so a missing one only leaves that field unset, except
			// schemaUri, which falls back to an empty string.
			try{
				app.setDownloadScene(baseInfoObj.getString("downloadScene"));
			} catch(Exception e) {
				LogCatLog.e("SyncDataHelper", "downloadScene error");
			}
			try{
				app.setSchemeUri(baseInfoObj.getString("schemaUri"));
			}catch(Exception e) {
				app.setSchemeUri("");
				LogCatLog.e("SyncDataHelper", "schemaUri error");
			}
			app.setStatus(baseInfoObj.getString("status"));
			app.setVersion(baseInfoObj.getString("version"));
			app.setLanguage(locale);
			app.setGray(isGray);
			try{
				app.setTinyApp(baseInfoObj.getBoolean("tinyApp"));
			}catch(Exception e) {
				LogCatLog.e("SyncDataHelper", "tinyApp error");
			}
			try{
				app.setUpdateFrequency(baseInfoObj.getInt("updateFrequency"));
			} catch (Exception e) {
				LogCatLog.e("SyncDataHelper", "updateFrequency error");
			}

			try{
				// The payload says whether history is shown, and the entity stores the opposite:
				// historyShow true gives historyHide false.
				app.setHistoryHide(!baseInfoObj.getBoolean("historyShow"));
			} catch (Exception e) {
				LogCatLog.e("SyncDataHelper", "historyShow error");
			}
			// The type switch runs after every field is filled and before the entity goes into the
			// map.
			OpenPlatformConverter.applyAppTypeSwitch(app);
			apps.put(baseInfoObj.getString("appId"), app);
			LogCatLog.d("SyncDataHelper", "convertAppMap appid:"+baseInfoObj.getString("appId"));
		} catch(Exception e) {
			LogCatLog.e("SyncDataHelper", "convertAppMap error "+e.toString());
		}
		return apps;
    }

	/**
	 * Adds the payload's parentStage to the caller's set when it is non-empty, and the set removes
	 * duplicates across messages. A payload without the key is logged and the set is returned as
	 * it was.
	 */
	public static Set<String> convertParentStages(String appSyncJSon,Set<String> parentStags) {
		try{
			JSONObject subObj = new JSONObject(appSyncJSon);
			String parentStage = subObj.getString("parentStage");
			if(!TextUtils.isEmpty(parentStage)){
				parentStags.add(parentStage);
			}
		} catch(Exception e) {
			LogCatLog.e("SyncDataHelper", "convertParentStage error ");
		}
		return parentStags;
	}

	/**
	 * Returns hashSeconds, or 0 when the payload cannot be parsed or has no integer hashSeconds.
	 */
	public static int getHashTime(String json){
		int result = 0;
		try{
			JSONObject jsonObject = new JSONObject(json);
			result = jsonObject.getInt("hashSeconds");
		} catch (Exception e){
			LogCatLog.e("SyncDataHelper", "getHashTime error ");
		}
		return result;
	}

	/**
	 * 转换小程序数据
	 */
	public static Map<String, AppEntity> convertTinyAppMap(String appBaseJson, Map<String, AppEntity> apps) {
		// Maps a mini-program payload the same way as convertAppMap. The difference is that isGray
		// is not read from the message, so a payload without it still converts.
		try {
			LogCatLog.d("SyncDataHelper", "convertAppMap sycn type:APP_INFO_SYNC,appBaseJson:" + appBaseJson);
			JSONObject subObj = new JSONObject(appBaseJson);
			String locale = subObj.getString("locale");
			JSONObject baseInfoObj = new JSONObject(subObj.getString("baseInfo"));
			AppEntity app = new AppEntity();
			app.setAppId(baseInfoObj.getString("appId"));
			app.setAlipayApp(baseInfoObj.getBoolean("alipayApp"));
			app.setAppSource(baseInfoObj.getString("appSource"));
			app.setAutoAuthorize(baseInfoObj.getBoolean("autoAuthorize"));
			app.setAutoStatus(baseInfoObj.getBoolean("autoStatus"));
			app.setDesc(baseInfoObj.getString("appTag"));
			app.setDisplay(baseInfoObj.getBoolean("display"));
			app.setDownloadUrl(baseInfoObj.getString("pkgUrlNew"));
			app.setExtra(baseInfoObj.getString("extra"));
			app.setH5AppCdnBaseUrl(baseInfoObj.getString("h5AppCdnBaseUrl"));
			app.setIconUrl(baseInfoObj.getString("icoUrl"));
			app.setIncrementPkgUrl("");
			app.setInstallerType(baseInfoObj.getString("pkgType"));
			app.setMd5(baseInfoObj.getString("md5"));
			app.setName(baseInfoObj.getString("name"));
			app.setNeedAuthorize(baseInfoObj.getBoolean("needAuthorize"));
			app.setPackageName(baseInfoObj.getString("thirdPkgName"));
			app.setPageUrl(baseInfoObj.getString("pageUrl"));
			try {
				app.setDownloadScene(baseInfoObj.getString("downloadScene"));
			} catch (Exception e) {
				LogCatLog.e("SyncDataHelper", "downloadScene error");
			}
			try {
				app.setSchemeUri(baseInfoObj.getString("schemaUri"));
			} catch (Exception e) {
				app.setSchemeUri("");
				LogCatLog.e("SyncDataHelper", "schemaUri error");
			}
			app.setStatus(baseInfoObj.getString("status"));
			app.setVersion(baseInfoObj.getString("version"));
			app.setLanguage(locale);
			app.setGray(true);//小程序默认为灰度
			try {
				app.setTinyApp(baseInfoObj.getBoolean("tinyApp"));
			} catch (Exception e) {
				LogCatLog.e("SyncDataHelper", "tinyApp error");
			}
			try {
				app.setUpdateFrequency(baseInfoObj.getInt("updateFrequency"));
			} catch (Exception e) {
				LogCatLog.e("SyncDataHelper", "updateFrequency error");
			}
			try {
				app.setHistoryHide(!baseInfoObj.getBoolean("historyShow"));
			} catch (Exception e) {
				LogCatLog.e("SyncDataHelper", "historyShow error");
			}
			OpenPlatformConverter.applyAppTypeSwitch(app);
			apps.put(baseInfoObj.getString("appId"), app);
			LogCatLog.d("SyncDataHelper", "convertAppMap appid:" + baseInfoObj.getString("appId"));
		} catch (Exception e) {
			LogCatLog.e("SyncDataHelper", "convertAppMap error " + e.toString());
		}
		return apps;
	}

	/**
	 * Records how one app is shown in a stage, in a two-level map from parent stage code to appId
	 * to AppStageInfo. Every field is required, and a missing one leaves the map unchanged. A
	 * repeat of the same parent stage and appId replaces the earlier info.
	 */
	public static Map<String, Map<String, AppStageInfo>> convertAppShows(String appBaseJson, Map<String, Map<String, AppStageInfo>> appStages) {
		try{
			LogCatLog.d("SyncDataHelper", "convertAppShow sycn type:APP_INFO_SYNC,appShowJson:"+appBaseJson);
			JSONObject subObj = new JSONObject(appBaseJson);
			String locale = subObj.getString("locale");
			String parentStage = subObj.getString("parentStage");
			boolean isGray = subObj.getBoolean("isGray");
			JSONObject showInfoObj = new JSONObject(subObj.getString("showInfo"));
			AppStageInfo appStageInfo = new AppStageInfo();
			appStageInfo.appId = showInfoObj.getString("appId");
			appStageInfo.bundleExtra = showInfoObj.getString("bundleExtra");
			// The description is not taken from the payload; desc is always blank.
			appStageInfo.desc = "";
			appStageInfo.display = showInfoObj.getBoolean("display");
			appStageInfo.iconUrl = showInfoObj.getString("icoUrl");
			appStageInfo.moveable = showInfoObj.getBoolean("movable");
			appStageInfo.name = showInfoObj.getString("name");
			appStageInfo.slogan = showInfoObj.getString("slogan");
			appStageInfo.stageExtProp = showInfoObj.getString("stageExtProp");
			appStageInfo.stageSchemaUri = showInfoObj.getString("stageSchemaUri");
            appStageInfo.language = locale;
            appStageInfo.isGray = isGray;

	        Map<String,AppStageInfo> stageAppMap = new HashMap<String,AppStageInfo>();
	        // Reuses the existing inner map for this parent stage so that apps from earlier
	        // messages are kept. A new map is created only for a parent stage seen for the first
	        // time, and the put below registers it.
	        if(appStages.containsKey(parentStage)){
	        	stageAppMap = appStages.get(parentStage);
	        }
	        stageAppMap.put(appStageInfo.appId, appStageInfo);
	        appStages.put(parentStage, stageAppMap);
            LogCatLog.d("SyncDataHelper", "convertAppMap appid:"+appStageInfo.appId);
		} catch(Exception e) {
			LogCatLog.e("SyncDataHelper", "convertAppShow error ");
		}
		return appStages;
	}
}
