/*
 * Walks a batch of sync messages once and routes each payload, by its macSyncType, to the matching
 * accumulator, leaving the parsing to SyncDataHelper. The constructor starts every collection
 * empty and both hash intervals at 0. Callers then run parseMessages and read the results from the
 * fields. A userId of "-1" means no user is logged in, and per-user stage data is then skipped.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobileappconfig.core.model.v96.PBStageCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncMessageParser {

	Map<String, StageViewEntity> stageViews;
	Map<String, AppEntity> apps;
	public Map<String, AppEntity> tinyApps;
	Map<String, Map<String, AppStageInfo>> appStages;
	/**
	 * 所有数据的一级标识
	 */
	public Set<String> parentStages;
	/**
	 * 小程序应用列表的标识信息
	 */
	Map<String, Map<String, AppStageInfo>> tinyAppStages;



	/**
	 * Each stage-list message overwrites stageCodes and stageHashSeconds, so the last one in the
	 * batch wins. appIds, by contrast, builds up across messages.
	 */
	List<PBStageCode> stageCodes;
	public List<String> appIds;
	int stageHashSeconds;
	public int appHashSeconds;


	private final String logTag = "SyncMessageParser";
    private JSONArray messages;
    private String userId;


    public SyncMessageParser(JSONArray messages,String userId){
        this.messages=messages;
        stageCodes = new ArrayList<PBStageCode>();
        stageHashSeconds=0;
        appIds=new ArrayList();
        appHashSeconds=0;

        stageViews=new HashMap();
        apps=new HashMap();
        tinyApps=new HashMap();
        appStages=new HashMap();
		tinyAppStages=new HashMap<>();
		parentStages=new HashSet<>();
        this.userId=userId;
    }



	/**
	 * 解析消息
	 */
	@SneakyThrows
	public final void parseMessages(){
		// @SneakyThrows lets a JSONException from a malformed message escape unchecked. The loop
		// stops there, and the results from earlier messages stay in the fields.
		for (int i = 0; i < messages.length(); i++) {
			String pl = messages.getJSONObject(i).getString("pl");
			if(TextUtils.isEmpty(pl)){
				continue;
			}
			JSONObject plObj = new JSONObject(pl);
			String syncInfo = plObj.getString("macSyncInfo");
			String syncType = plObj.getString("macSyncType");
			if (TextUtils.equals("APP_INFO_SYNC", syncType)) {
				apps = SyncDataHelper.convertAppMap(syncInfo,apps);
				// App display info is skipped when no user is logged in. The app entity and its
				// parent stage are still recorded.
				if(!TextUtils.equals(userId, "-1")){
					appStages = SyncDataHelper.convertAppShows(syncInfo,appStages);
				}
				parentStages=SyncDataHelper.convertParentStages(syncInfo,parentStages);

			} else if (TextUtils.equals("STAGE_CONFIG_SYNC", syncType)) {
				//列表配置信息,未登录无需处理
				if(TextUtils.equals(userId, "-1")) {
					continue;
				}
				stageViews = SyncDataHelper.convertStageViewEntities(userId,syncInfo,stageViews);
				parentStages=SyncDataHelper.convertParentStages(syncInfo,parentStages);

			} else if (TextUtils.equals("NOTIFY_RPC_STAGE_SYNC", syncType)) {
				//标识列表数据
				stageCodes=SyncDataHelper.convertPbStageCodes(syncInfo);
				stageHashSeconds=SyncDataHelper.getHashTime(syncInfo);
			} else if (TextUtils.equals("NOTIFY_RPC_APP_SYNC", syncType)) {
				//标识appID列表数据
				appIds=SyncDataHelper.convertAppIds(syncInfo,appIds);
				appHashSeconds=SyncDataHelper.getHashTime(syncInfo);
			} else if (TextUtils.equals("APP_INFO_TINY_SYNC", syncType)) {
				LogCatLog.d(logTag,"sync小程序,jsonString ="+syncInfo);
				tinyApps = SyncDataHelper.convertTinyAppMap(syncInfo, tinyApps);
				if (!TextUtils.equals(userId, "-1")) {
					tinyAppStages = SyncDataHelper.convertAppShows(syncInfo, tinyAppStages);
				}

				parentStages=SyncDataHelper.convertParentStages(syncInfo,parentStages);
			}
		}
	}
}
