/*
 * Maps app-platform server models into local entities: PBAppBaseInfo and AppBaseInfo become
 * AppEntity, PBAppShowInfo becomes AppStageInfo, and PBChildStageInfo becomes StageViewEntity.
 * Every converter replaces an empty or null language with "zh-Hans" before storing it. AppEntity
 * and StageViewEntity results are stamped with the current clock as their last refresh time. The
 * list converters return null rather than an empty list for null or empty input, and the two
 * AppEntity list converters call the single-item converters and drop null results. Stage
 * conversion first flattens the PBMap key/value pairs through toConfigMap, then reads named
 * settings from that map one at a time.
 */
package com.alipay.mobile.framework.service.ext.openplatform.apps;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBMap;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfo;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfo;
import com.alipay.mobileappconfig.core.model.v96.PBAppShowInfo;
import com.alipay.mobileappconfig.core.model.v96.PBChildStageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.squareup.wire.Wire;

public class OpenplatformConvertor {

	/**
	 * pbAppBaseInfo 转 AppEntity
	 * @param pbAppBaseInfo
	 * @param language 当前国际化的语言环境，为空时使用 zh-Hans
	 * @return pbAppBaseInfo 为空时返回 null
	 */
	public static final AppEntity convertPbAppBaseInfo(PBAppBaseInfo pbAppBaseInfo, String language) {
		AppEntity appEntity = null;
		if (pbAppBaseInfo == null) {
			LoggerFactory.getTraceLogger().warn("OpenplatformConvertor", "pbAppBaseInfo is null");
			return appEntity;
		}
		if(TextUtils.isEmpty(language)) {
			language = "zh-Hans";
		}
		appEntity = new AppEntity();
		appEntity.setAppId(pbAppBaseInfo.appId);
		appEntity.setAlipayApp(pbAppBaseInfo.alipayApp);
		appEntity.setAutoAuthorize(pbAppBaseInfo.autoAuthorize);
		appEntity.setAutoStatus(pbAppBaseInfo.autoStatus);
		// The entity's description comes from the server's appTag field, not from a description
		// field.
		appEntity.setDesc(pbAppBaseInfo.appTag);
		appEntity.setDisplay(pbAppBaseInfo.display);
		// The download URL is taken from pkgUrlNew.
		appEntity.setDownloadUrl(pbAppBaseInfo.pkgUrlNew);
		appEntity.setExtra(pbAppBaseInfo.extra);
		appEntity.setIconUrl(pbAppBaseInfo.icoUrl);
		// These enum fields are dereferenced outside any try block. A null pkgType, pkgSize,
		// status, appSource or downloadScene reads as the model's default, as an unset field does.
		appEntity.setInstallerType(Wire.get(pbAppBaseInfo.pkgType, PBAppBaseInfo.DEFAULT_PKGTYPE).name());
		appEntity.setMd5(pbAppBaseInfo.md5);
		appEntity.setName(pbAppBaseInfo.name);
		appEntity.setNeedAuthorize(pbAppBaseInfo.needAuthorize);
		appEntity.setPackageName(pbAppBaseInfo.thirdPkgName);
		appEntity.setPageUrl(pbAppBaseInfo.pageUrl);
		appEntity.setRecommend(pbAppBaseInfo.recommand);
		appEntity.setSchemeUri(pbAppBaseInfo.schemaUri);
		appEntity.setSize(Wire.get(pbAppBaseInfo.pkgSize, PBAppBaseInfo.DEFAULT_PKGSIZE).intValue());
		appEntity.setSlogan(pbAppBaseInfo.slogan);
		appEntity.setStatus(Wire.get(pbAppBaseInfo.status, PBAppBaseInfo.DEFAULT_STATUS).name());
		appEntity.setVersion(pbAppBaseInfo.version);
		appEntity.setIncrementPkgUrl(pbAppBaseInfo.incrementPkgUrl);
		appEntity.setH5AppCdnBaseUrl(pbAppBaseInfo.h5AppCdnBaseUrl);
		appEntity.setAppSource(Wire.get(pbAppBaseInfo.appSource, PBAppBaseInfo.DEFAULT_APPSOURCE).name());
		appEntity.setLanguage(language);
		appEntity.setDownloadScene(Wire.get(pbAppBaseInfo.downloadScene, PBAppBaseInfo.DEFAULT_DOWNLOADSCENE).name());
		// If any of these three setters throws, the rest of the block is skipped and the appId is
		// logged, but the entity is still returned with those fields left at their defaults.
		try {
			appEntity.setTinyApp(pbAppBaseInfo.tinyApp);
			appEntity.setUpdateFrequency(pbAppBaseInfo.updateFrequency);
			// The flag is inverted: historyShow true becomes historyHide false.
			appEntity.setHistoryHide(!pbAppBaseInfo.historyShow);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "pbAppBaseInfo.appId =" + pbAppBaseInfo.appId);
		}
		// The timestamp records when this conversion ran, so each call gives a fresh value even
		// for identical input.
		appEntity.setLastRefreshTime(System.currentTimeMillis());
		return appEntity;
	}

	/**
	 * pbAppBaseInfoList 转 AppEntity 列表
	 * @param pbAppBaseInfoList
	 * @param language 当前国际化的语言环境
	 * @return 列表为空时返回 null
	 */
	public static List<AppEntity> convertPbAppBaseInfoList(List<PBAppBaseInfo> pbAppBaseInfoList, String language) {
		List<AppEntity> appEntityList = null;
		// Null or empty input returns null, not an empty list, so callers must null-check. For
		// example, three inputs where one is null give a list of two.
		if (pbAppBaseInfoList != null && !pbAppBaseInfoList.isEmpty()) {
			appEntityList = new ArrayList<AppEntity>();
			for (PBAppBaseInfo appBaseInfo : pbAppBaseInfoList) {
				AppEntity app = convertPbAppBaseInfo(appBaseInfo, language);
				if(app!=null){
					appEntityList.add(app);
				}
			}
		}
		return appEntityList;
	}
	
	/**
	 * Uses the same field mapping as convertPbAppBaseInfo, but for the hybrid AppBaseInfo model:
	 * pkgType, pkgSize, status, appSource and downloadScene are copied as they are, instead of
	 * being read through Wire defaults and enum names.
	 */
	private static AppEntity convertAppBaseInfo(AppBaseInfo appBaseInfo, String language) {
		AppEntity appEntity = null;
		if (appBaseInfo == null) {
			LoggerFactory.getTraceLogger().warn("OpenplatformConvertor", "pbAppBaseInfo is null");
			return appEntity;
		}
		if(TextUtils.isEmpty(language)) {
			language = "zh-Hans";
		}
		appEntity = new AppEntity();
		appEntity.setAppId(appBaseInfo.appId);
		appEntity.setAlipayApp(appBaseInfo.alipayApp);
		appEntity.setAutoAuthorize(appBaseInfo.autoAuthorize);
		appEntity.setAutoStatus(appBaseInfo.autoStatus);
		appEntity.setDesc(appBaseInfo.appTag);
		appEntity.setDisplay(appBaseInfo.display);
		appEntity.setDownloadUrl(appBaseInfo.pkgUrlNew);
		appEntity.setExtra(appBaseInfo.extra);
		appEntity.setIconUrl(appBaseInfo.iconUrl);
		appEntity.setInstallerType(appBaseInfo.pkgType);
		appEntity.setMd5(appBaseInfo.md5);
		appEntity.setName(appBaseInfo.name);
		appEntity.setNeedAuthorize(appBaseInfo.needAuthorize);
		appEntity.setPackageName(appBaseInfo.thirdPkgName);
		appEntity.setPageUrl(appBaseInfo.pageUrl);
		appEntity.setRecommend(appBaseInfo.recommand);
		appEntity.setSchemeUri(appBaseInfo.schemaUri);
		appEntity.setSize(appBaseInfo.pkgSize);
		appEntity.setSlogan(appBaseInfo.slogan);
		appEntity.setStatus(appBaseInfo.status);
		appEntity.setVersion(appBaseInfo.version);
		appEntity.setIncrementPkgUrl(appBaseInfo.incrementPkgUrl);
		appEntity.setH5AppCdnBaseUrl(appBaseInfo.h5AppCdnBaseUrl);
		appEntity.setAppSource(appBaseInfo.appSource);
		appEntity.setLanguage(language);
		appEntity.setDownloadScene(appBaseInfo.downloadScene);
		
		try {
			appEntity.setTinyApp(appBaseInfo.tinyApp);
			appEntity.setUpdateFrequency(appBaseInfo.updateFrequency);
			appEntity.setHistoryHide(!appBaseInfo.historyShow);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "appBaseInfo.appId =" + appBaseInfo.appId);
		}
		appEntity.setLastRefreshTime(System.currentTimeMillis());
		return appEntity;
	}

	
	/**
	 * Like convertPbAppBaseInfoList, this returns null for null or empty input and skips null
	 * elements.
	 */
	public static List<AppEntity> convertAppBaseInfoList(List<AppBaseInfo> baseInfoList, String language) {
		List<AppEntity> appEntities = null;
		if (baseInfoList != null && !baseInfoList.isEmpty()) {
			appEntities = new ArrayList<AppEntity>();
			for (AppBaseInfo appBaseInfo : baseInfoList) {
				AppEntity appEntity = convertAppBaseInfo(appBaseInfo, language);
				if(appEntity!=null){
					appEntities.add(appEntity);
				}
			}
		}
		return appEntities;
	}

	/**
	 * pbAppAreaList 转 AppStageInfo 列表
	 * @param pbAppAreaList app所在槽位
	 * @param language 当前国际化的语言环境
	 * @return 列表为空时返回 null
	 */
	public static final List<AppStageInfo> toAppStageInfoList(List<PBAppShowInfo> pbAppAreaList, String language) {
		List<AppStageInfo> appStageList = null;
		
		// Null and empty input are treated the same: a warning is logged and null is returned.
		if (pbAppAreaList == null || pbAppAreaList.size() == 0) {
			LoggerFactory.getTraceLogger().warn("OpenplatformConvertor", "pbShowInfos is null");
			return appStageList;
		}
		if(TextUtils.isEmpty(language)) {
			language = "zh-Hans";
		}
		
		appStageList = new ArrayList<AppStageInfo>();
		// Each show info produces exactly one AppStageInfo, kept in input order.
		for (PBAppShowInfo pbAppShowInfo : pbAppAreaList) {
			AppStageInfo appStageInfo = new AppStageInfo();
			appStageInfo.appId = pbAppShowInfo.appId;
			appStageInfo.bundleExtra = pbAppShowInfo.bundleExtra;
			appStageInfo.desc = pbAppShowInfo.desc;
			appStageInfo.display = pbAppShowInfo.display;
			appStageInfo.moveable = pbAppShowInfo.movable;
			appStageInfo.iconUrl = pbAppShowInfo.icoUrl;
			appStageInfo.name = pbAppShowInfo.name;
			appStageInfo.slogan = pbAppShowInfo.slogan;
			appStageInfo.stageExtProp = pbAppShowInfo.stageExtProp;
			appStageInfo.stageSchemaUri = pbAppShowInfo.stageSchemaUri;
			// All entries in one call share the same resolved language.
			appStageInfo.language = language;
			appStageList.add(appStageInfo);
		}
		
		return appStageList;
	}

	/**
	 * pbChildStageInfo 转 stageViewEntity
	 * @param userId
	 * @param parentStageCode
	 * @param language
	 * @param pbChildStageInfo
	 * @return pbChildStageInfo 为空时返回 null
	 */
	public static final StageViewEntity toStageViewEntity(String userId, String parentStageCode, String language,
			PBChildStageInfo pbChildStageInfo) {
		StageViewEntity stageViewEntity = null;

		// Unlike the other converters, a null input returns null here without logging anything.
		if (pbChildStageInfo == null) {
			return stageViewEntity;
		}
		
		if(TextUtils.isEmpty(language)) {
			language = "zh-Hans";
		}

		stageViewEntity = new StageViewEntity();
		stageViewEntity.setUserId(userId);
		stageViewEntity.setSecondStageCode(pbChildStageInfo.stageCode);
		stageViewEntity.setSecondStageName(pbChildStageInfo.stageName);
		stageViewEntity.setParentStageCode(parentStageCode);
		// A null appIds list is stored as the JSON text of an empty list, so appList is always
		// set.
		if(pbChildStageInfo.appIds == null) {
			stageViewEntity.setAppList(JSONArray.toJSONString(new ArrayList<String>()));
		}else {
			stageViewEntity.setAppList(JSONArray.toJSONString(pbChildStageInfo.appIds));
		}
		// Only a true value is written; false leaves the entity's default ignoreOrder untouched.
		if(pbChildStageInfo.isRuleDegrade) {
			stageViewEntity.setIgnoreOrder(true);
		}
		stageViewEntity.setDataVersion(pbChildStageInfo.dataversion);
		stageViewEntity.setLanguage(language);
		stageViewEntity.setLastRefreshTime(System.currentTimeMillis());
		
		// toConfigMap never returns null, so the containsKey checks below need no null guard.
		Map<String, String> configMap = toConfigMap(pbChildStageInfo.configMap);
		
		// Each numeric setting is parsed on its own. A bad value is logged and leaves only that
		// field unset. For example, "300" becomes 300, while "5m" throws NumberFormatException and
		// is skipped.
		if(configMap.containsKey("reportSec")) {
			try {
				stageViewEntity.setReportInterval(Long.parseLong(configMap.get("reportSec")));
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "reportSec-parseLong Exception: " + e.toString());
			}
		}
		
		
		if(configMap.containsKey("refreshSec")) {
			try {
				stageViewEntity.setRefreshInterval(Long.parseLong(configMap.get("refreshSec")));
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "refreshSec-parseLong Exception: " + e.toString());
			}
		}
		
		if(configMap.containsKey("appNumLimit")) {
			try {
				stageViewEntity.setMaxAppNum(Integer.parseInt(configMap.get("appNumLimit")));
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "appNumLimit-parseInt Exception: " + e.toString());
			}
		}
		
		if(configMap.containsKey("appShowLimit")) {
			try {
				stageViewEntity.setMaxShowAppNum(Integer.parseInt(configMap.get("appShowLimit")));
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "appShowLimit-parseInt Exception: " + e.toString());
			}
		}
		
		// 未配置时默认排序 99
		if(configMap.containsKey("stageRank")) {
			try {
				stageViewEntity.setStageRank(Integer.parseInt(configMap.get("stageRank")));
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "stageRank Exception: " + e.toString());
			}
		}else {
			stageViewEntity.setStageRank(99);
		}
		
		//是否隐藏，仅配置为 "true" 时隐藏
		if(configMap.containsKey("needHide")) {
			try {
				// The comparison is case-sensitive, so "TRUE" does not hide the stage.
				if(TextUtils.equals(configMap.get("needHide"), "true")) {
					stageViewEntity.setNeedHide(true);
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "needHide Exception: " + e.toString());
			}
		}
		
		try {
			// An empty shades list leaves shades unset, unlike appList, which is written as an
			// empty array.
			if(pbChildStageInfo.shades != null && !pbChildStageInfo.shades.isEmpty()) {
				stageViewEntity.setShades(JSONArray.toJSONString(pbChildStageInfo.shades));
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "shades Exception: " + e.toString());
		}
		
		if(configMap.containsKey("timeLimitApp")) {
			try {
				String timeLimitApp = configMap.get("timeLimitApp");
				LoggerFactory.getTraceLogger().info("OpenplatformConvertor", "timeLimitApp: " + timeLimitApp);
				// When present and non-empty, the value is stored as the raw string.
				if(!TextUtils.isEmpty(timeLimitApp)) {
					stageViewEntity.setTimeLimitApp(timeLimitApp);
				}
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "stageViewEntity Exception: " + e.toString());
			}
		}
		
		return stageViewEntity;
	}

	/**
	 * Pairs with an empty or null key or value are dropped. With duplicate keys the later pair
	 * wins: [("a","1"),("a","2")] gives a=2.
	 */
	private static Map<String, String> toConfigMap(List<PBMap> pbMaps) {
		Map<String, String>  configMap = new HashMap<String, String> ();
		
		if(pbMaps == null || pbMaps.isEmpty()) {
			return configMap;
		}
		
		for(PBMap pbMap : pbMaps) {
			if(!TextUtils.isEmpty(pbMap.key) && !TextUtils.isEmpty(pbMap.value)) {
				configMap.put(pbMap.key, pbMap.value);
			}
		}
		return configMap;
	}
	
	
	//数据加密，不能明文输出
	private static final String encryptForSecurity(String str) {
		String encryptData = "";
		if (TextUtils.isEmpty(str)) {
			return encryptData;
		}
		try {
			AlipayApplication app = AlipayApplication.getInstance();
			encryptData = TaobaoSecurityEncryptor.dynamicEncrypt(app.getApplicationContext(),str);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("OpenplatformConvertor", "for sercurity Encrypt error, " + e.toString());
		}
		return encryptData;
	}
}
