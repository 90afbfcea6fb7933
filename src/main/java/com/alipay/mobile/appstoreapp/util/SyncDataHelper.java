/*
 * Parses single JSON payloads from sync messages into the caller's cache structures: parent stage
 * sets, stage code lists, app id lists, stage view maps, app entity maps and per-parent-stage app
 * display maps. Most methods take one JSON string and a collection, add what they parsed, and
 * return that same collection, so results build up over repeated calls. `parseStageCodes` instead
 * builds a new list, and `parseHashSeconds` returns a number. Parse errors are caught and logged
 * rather than thrown. Stage code and app id payloads carry an `endTime`, and nothing is added once
 * that time has passed. The methods share no state.
 */
package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.manager.ConfigServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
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

/**
 * Converts sync JSON payloads into stage, app and stage view cache entities.
 */
public class SyncDataHelper {

	/**
	 * Analytical parent stage and retain the existing parent stage data. Prevent overwriting
	 * 
	 * @param fullStageJson
	 * @param parentStages
	 * @return parentStages with the parsed parent stage added
	 */
	public static Set<String> addParentStage(String fullStageJson, Set<String> parentStages) {
		
		// Any parse failure, including a missing "parentStage" key (`getString` throws), is logged
		// and leaves the set as it was.
		try {
			
			JSONObject obj = new JSONObject(fullStageJson);
			String parentStage = obj.getString("parentStage");
			if(!TextUtils.isEmpty(parentStage)){
				// Because the target is a `Set`, adding a parent stage that is already present
				// changes nothing.
				parentStages.add(parentStage);
			}

		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertParentStage error ");
		}
		return parentStages;
	}
	
	/**
	 * Returns a new list, which is empty when the payload has expired or parsing fails before the
	 * first entry. If parsing fails partway through the array, the entries built so far are kept.
	 */
	public static List<PBStageCode> parseStageCodes(String jsonStringStageCode){
		
		List<PBStageCode> stageCodes = new ArrayList<PBStageCode>();
		try {
			
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertPbStageCodes start ,sycn typeNOTIFY_RPC_STAGE_SYNC stageJson:" + jsonStringStageCode);
			
			JSONObject obj = new JSONObject(jsonStringStageCode);

			// A value of -1 from either time helper is treated as an unknown time, and the payload
			// is dropped.
			long endTime = ConfigServiceUtil.parseDateToMillis(obj.getString("endTime"));
			long now = ConfigServiceUtil.getCurrentTime();

			// For example, an `endTime` one second before `now` gives an empty list. An `endTime`
			// equal to `now` still passes, because the comparison is strict.
			if(endTime == -1 || now == -1 || endTime < now){
				return stageCodes;
			}
			
			// The "stageCodes" value is read as text and parsed again as a JSON array.
			JSONArray array = new JSONArray(obj.getString("stageCodes"));
			if(array.length()>0){
				for(int i=0;i<array.length();i++){
					JSONObject stageobj = array.getJSONObject(i);
					
					// An entry whose parent stage is empty is skipped. A missing "parentStage" key
					// throws instead, which ends the loop but keeps the earlier entries.
					String sParentStage = stageobj.getString("parentStage");
					if(TextUtils.isEmpty(sParentStage)){
						continue;
					}
					
					PBStageCode stageCode = new PBStageCode();
					stageCode.parentStage = sParentStage;
					List<String> stages = new ArrayList<String>();
					// "childStages" is optional. Without it the entry gets an empty list, never
					// null.
					if(stageobj.has("childStages")){
						JSONArray stagesArray = new JSONArray(stageobj.getString("childStages"));
						if(stagesArray.length()>0){
							for(int j=0;j<stagesArray.length();j++){
								String stage = stagesArray.getString(j);
								if(TextUtils.isEmpty(stage)){
									continue;
								}
								// Empty child names are dropped, so ["a","","b"] becomes [a, b].
								stages.add(stagesArray.getString(j));
							}
						}
					}
					stageCode.childStages = stages;
					stageCodes.add(stageCode);
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertPbStageCodes error ");
		}
		return stageCodes;
	}
	
	/**
	 * Returns 0 when the payload is unparsable or lacks "hashSeconds", so callers cannot tell that
	 * case apart from an explicit 0.
	 */
	public static int parseHashSeconds(String json){
		int hashSecond = 0;
		try {
			
			JSONObject obj = new JSONObject(json);
			hashSecond = obj.getInt("hashSeconds");

		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "getHashTime error ");
		}
		return hashSecond;
	}
	
	/**
	 * Analytical AppIds and retain the existing data. Prevent overwriting
	 * 
	 * @param appInfo
	 * @param appIds
	 * @return appIds with the parsed app ids added
	 */
	public static List<String> addAppIds(String appInfo, List<String> appIds) {
		
		// On any parse error the list keeps whatever ids were added before the failure.
		try {
			
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppIds start ,sycn typeNOTIFY_RPC_APP_SYNC appJson:" + appInfo);
			JSONObject obj = new JSONObject(appInfo);

			long endTime = ConfigServiceUtil.parseDateToMillis(obj.getString("endTime"));
			long now = ConfigServiceUtil.getCurrentTime();

			// This is the same expiry rule as in `parseStageCodes`: an unknown or past `endTime`
			// leaves `appIds` untouched.
			if(endTime == -1 || now == -1 || endTime < now){
				return appIds;
			}
			
			JSONArray array = new JSONArray(obj.getString("appIds"));
			if(array.length()>0){
				for(int i=0;i<array.length();i++){
					// The linear `contains` check skips ids that are already in the list,
					// including repeats within this payload. For example, existing [a] plus
					// payload [a, b, b] gives [a, b].
					if(appIds.contains(array.getString(i))){
						continue;
					}
					appIds.add(array.getString(i));
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertAppIds error ");
		}
		return appIds;
	}
	


	/**
	 * Analytical stageViewEntityMap
	 * 
	 * @param userId
	 * @param stageViewJson
	 * @param stageViewEntityMap
	 * @return stageViewEntityMap with the parsed entity put under its child stage
	 */
	public static Map<String, StageViewEntity> putStageViewEntity(String userId, String stageViewJson, Map<String, StageViewEntity> stageViewEntityMap) {
						
		// A missing required key ("childStage", "parentStage", "childStageName", "locale" or
		// "configMap") aborts the parse. Since the map put comes last, the map is then unchanged.
		try {
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertStageViewEntity start ,sycn type:STAGE_CONFIG_SYNC, stageViewJson:" + stageViewJson);
			JSONObject obj = new JSONObject(stageViewJson);
			
			StageViewEntity entity = new StageViewEntity();
			
			//Constructive StageView
			entity.setUserId(userId);
			entity.setSecondStageCode(obj.getString("childStage"));
			entity.setParentStageCode(obj.getString("parentStage"));
			entity.setSecondStageName(obj.getString("childStageName"));
			entity.setLanguage(obj.getString("locale"));
			
			// "configMap" holds JSON as text, and each of its settings is itself read as a string
			// and then parsed into a number.
			JSONObject config =  new JSONObject(obj.getString("configMap"));
			// Each optional setting has its own try, so one malformed number only loses that
			// setting, not the whole entity.
			if(config.has("reportSec")){
				try {
					long reportSec = Long.parseLong(config.getString("reportSec"));
					entity.setReportInterval(reportSec);
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SyncDataHelper", "configMap reportSec error ");
				}
			}
			
			if(config.has("refreshSec")){
				try {
					long refreshSec = Long.parseLong(config.getString("refreshSec"));
					entity.setRefreshInterval(refreshSec);
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SyncDataHelper", "configMap refreshSec error ");
				}
			}
			
			if(config.has("appNumLimit")){
				try {
					int appNumLimit = Integer.parseInt(config.getString("appNumLimit"));
					entity.setMaxAppNum(appNumLimit);
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SyncDataHelper", "configMap appNumLimit error ");
				}
			}
			
			if(config.has("appShowLimit")){
				try {
					int appShowLimit = Integer.parseInt(config.getString("appShowLimit"));
					entity.setMaxShowAppNum(appShowLimit);
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SyncDataHelper", "configMap appShowLimit error ");
				}
			}
			
			if(config.has("stageRank")){
				try {
					int stageRank = Integer.parseInt(config.getString("stageRank"));
					entity.setStageRank(stageRank);
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SyncDataHelper", "configMap stageRank error ");
				}
			}else{
				// A missing "stageRank" defaults to 99. A present but unparsable value skips the
				// setter entirely, so it does not get 99.
				entity.setStageRank(99);
			}
			
			if(config.has("needHide")){
				try {
					String isNeedHide = config.getString("needHide");
					// Only the exact string "true" sets the hide flag. Any other value leaves the
					// entity's default.
					if(TextUtils.equals(isNeedHide, "true")){
						entity.setNeedHide(true);
					}
				} catch (Exception e) {
					LoggerFactory.getTraceLogger().error("SyncDataHelper", "needHide Exception: "+e.toString());
				}
			}

			// The app id list is stored as its raw text. When it is absent, the entity is marked
			// to ignore ordering.
			if(obj.has("appIds")){
				entity.setAppList(obj.getString("appIds"));
			}else{
				entity.setIgnoreOrder(true);
			}
			// Keyed by child stage code, so a later payload for the same child stage replaces the
			// earlier entity.
			stageViewEntityMap.put(obj.getString("childStage"), entity);
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertStageViewEntity end ");
			
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertStageViewEntity error ");
		}
		
		return stageViewEntityMap;
	}
	
	/**
	 * Parsing AppEntityMap
	 * @param appBaseJson
	 * @param appEntityMap
	 * @return appEntityMap with the parsed entity put under its app id
	 */
	public static Map<String, AppEntity> putAppEntity(String appBaseJson, Map<String, AppEntity>appEntityMap) {
		
		// Every field read outside an inner try is required. If any one is missing or has the
		// wrong type, the entity is discarded and the map is returned unchanged.
		try {
			
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppMap sycn type:APP_INFO_SYNC,appBaseJson:" + appBaseJson);
			JSONObject baseObj = new JSONObject(appBaseJson);
			
			
			String locale = baseObj.getString("locale");
			// The gray flag comes from the outer object, not from "baseInfo".
			boolean isGray = baseObj.getBoolean("isGray");
			
			JSONObject json = new JSONObject(baseObj.getString("baseInfo"));

			AppEntity entity = new AppEntity();
			entity.setAppId(json.getString("appId"));
			entity.setAlipayApp(json.getBoolean("alipayApp"));					//alipayApp
			entity.setAppSource(json.getString("appSource"));
			entity.setAutoAuthorize(json.getBoolean("autoAuthorize"));
			entity.setAutoStatus(json.getBoolean("autoStatus"));				//autoStatus
			entity.setDesc(json.getString("appTag"));
			entity.setDisplay(json.getBoolean("display"));						//display
			entity.setDownloadUrl(json.getString("pkgUrlNew"));
			entity.setExtra(json.getString("extra"));							
			entity.setH5AppCdnBaseUrl(json.getString("h5AppCdnBaseUrl"));
			entity.setIconUrl(json.getString("icoUrl"));
			// The incremental package URL is never taken from the payload and is always set empty.
			entity.setIncrementPkgUrl("");
			entity.setInstallerType(json.getString("pkgType"));
			entity.setMd5(json.getString("md5"));					
			entity.setName(json.getString("name"));
			entity.setNeedAuthorize(json.getBoolean("needAuthorize"));
			entity.setPackageName(json.getString("thirdPkgName"));
			entity.setPageUrl(json.getString("pageUrl"));
			
			// "downloadScene" is optional. On failure the setter is not called, so the entity
			// keeps its default.
			try {
				
				entity.setDownloadScene(json.getString("downloadScene"));		//downloadScene
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "downloadScene error");
			}
			
			try {
				
				entity.setSchemeUri(json.getString("schemaUri"));				//schemaUri
			} catch (Exception e) {

				// When "schemaUri" is missing, the scheme URI falls back to an empty string rather
				// than the entity default.
				entity.setSchemeUri("");
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "schemaUri error");
			}
			
			entity.setStatus(json.getString("status"));							//status
			entity.setVersion(json.getString("version"));						//version
			
			
			entity.setLanguage(locale);
			entity.setGray(isGray);
			try {

				entity.setTinyApp(json.getBoolean("tinyApp"));					//tinyApp
			} catch (Exception e) {
				
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "tinyApp error");
			}
			try {

				entity.setUpdateFrequency(json.getInt("updateFrequency"));		//updateFrequency
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "updateFrequency error");
			}
			
			try {
				// The payload's "historyShow" is inverted, so "historyShow": false stores a hidden
				// history flag of true.
				entity.setHistoryHide(!json.getBoolean("historyShow"));	
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "historyShow error");
			}
			// Keyed by app id, so a later payload for the same app replaces the earlier entity.
			appEntityMap.put(json.getString("appId"), entity);
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppMap appid:" + json.getString("appId"));
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertAppMap error " + e.toString());
		}		
		return appEntityMap;
	}
	
	/**
	 * Mirrors `putAppEntity` field for field, except that "isGray" is never read and the entity is
	 * always marked gray. A payload without "isGray" therefore still parses here.
	 */
	public static Map<String, AppEntity> putGrayAppEntity(String appBaseJson, Map<String, AppEntity>appEntityMap) {
		
		try {
			
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppMap sycn type:APP_INFO_SYNC,appBaseJson:" + appBaseJson);
			JSONObject baseObj = new JSONObject(appBaseJson);
			
			
			String locale = baseObj.getString("locale");
			
			JSONObject json = new JSONObject(baseObj.getString("baseInfo"));

			AppEntity entity = new AppEntity();
			entity.setAppId(json.getString("appId"));
			entity.setAlipayApp(json.getBoolean("alipayApp"));					//alipayApp
			entity.setAppSource(json.getString("appSource"));
			entity.setAutoAuthorize(json.getBoolean("autoAuthorize"));
			entity.setAutoStatus(json.getBoolean("autoStatus"));				//autoStatus
			entity.setDesc(json.getString("appTag"));
			entity.setDisplay(json.getBoolean("display"));						//display
			entity.setDownloadUrl(json.getString("pkgUrlNew"));
			entity.setExtra(json.getString("extra"));							
			entity.setH5AppCdnBaseUrl(json.getString("h5AppCdnBaseUrl"));
			entity.setIconUrl(json.getString("icoUrl"));
			entity.setIncrementPkgUrl("");
			entity.setInstallerType(json.getString("pkgType"));
			entity.setMd5(json.getString("md5"));					
			entity.setName(json.getString("name"));
			entity.setNeedAuthorize(json.getBoolean("needAuthorize"));
			entity.setPackageName(json.getString("thirdPkgName"));
			entity.setPageUrl(json.getString("pageUrl"));
			
			try {
				
				entity.setDownloadScene(json.getString("downloadScene"));		//downloadScene
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "downloadScene error");
			}
			
			try {
				
				entity.setSchemeUri(json.getString("schemaUri"));				//schemaUri
			} catch (Exception e) {

				entity.setSchemeUri("");
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "schemaUri error");
			}
			
			entity.setStatus(json.getString("status"));							//status
			entity.setVersion(json.getString("version"));						//version
			
			entity.setLanguage(locale);
			// The gray flag is forced to true regardless of the payload.
			entity.setGray(true);
			try {

				entity.setTinyApp(json.getBoolean("tinyApp"));					//tinyApp
			} catch (Exception e) {
				
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "tinyApp error");
			}
			try {

				entity.setUpdateFrequency(json.getInt("updateFrequency"));		//updateFrequency
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "updateFrequency error");
			}
			
			try {
				entity.setHistoryHide(!json.getBoolean("historyShow"));	
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("SyncDataHelper", "historyShow error");
			}
			// As in `putAppEntity`, any existing entity for this app id is replaced.
			appEntityMap.put(json.getString("appId"), entity);
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppMap appid:" + json.getString("appId"));
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertAppMap error " + e.toString());
		}		
		return appEntityMap;
	}
	
	/**
	 * Parsing AppStageInfo
	 * 
	 * @param appShowJson
	 * @param parentstageChildAppInfo
	 * @return parentstageChildAppInfo with the parsed info put under its parent stage
	 */
	public static Map<String, Map<String, AppStageInfo>> putAppStageInfo(String appShowJson, Map<String, Map<String, AppStageInfo>>parentstageChildAppInfo) {
		
		// The outer object must contain "locale", "parentStage", "isGray" and "showInfo". The
		// inner "showInfo" must contain every field read below, or nothing is stored.
		try {
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppShow sycn type:APP_INFO_SYNC,appShowJson:" + appShowJson);
			JSONObject baseObj = new JSONObject(appShowJson);
			
			String locale = baseObj.getString("locale");
			String parentStage = baseObj.getString("parentStage");
			boolean isGray = baseObj.getBoolean("isGray");
			
			JSONObject json = new JSONObject(baseObj.getString("showInfo"));
			
			AppStageInfo info = new AppStageInfo();
			info.appId = json.getString("appId");
			info.bundleExtra = json.getString("bundleExtra");
			//desc is not taken from the payload; always stored empty
			info.desc = "";
			info.display = json.getBoolean("display");
			info.iconUrl = json.getString("icoUrl");
			// The payload key is spelled "movable", while the field is named `moveable`.
			info.moveable = json.getBoolean("movable");
			info.name = json.getString("name");
			info.slogan = json.getString("slogan");
			info.stageExtProp = json.getString("stageExtProp");
			info.stageSchemaUri = json.getString("stageSchemaUri");

			info.language = locale;
			info.isGray = isGray;
			
			Map<String, AppStageInfo> childAppShow = new HashMap<String, AppStageInfo>();
			
			// If the parent stage already has an inner map, it is reused so apps accumulate under
			// that stage. For example, apps A then B under stage S give S → {A, B}, and a repeat
			// of A replaces its info.
			if(parentstageChildAppInfo.containsKey(parentStage)){
				childAppShow = parentstageChildAppInfo.get(parentStage);
			}
			
			childAppShow.put(info.appId, info);
			// Needed when the inner map was just created. For an existing stage it re-puts the
			// same map, which has no effect.
			parentstageChildAppInfo.put(parentStage, childAppShow);
			
			LoggerFactory.getTraceLogger().debug("SyncDataHelper", "convertAppMap appid:" + info.appId );
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SyncDataHelper", "convertAppShow error ");
		}		
		return parentstageChildAppInfo;


	}
}
