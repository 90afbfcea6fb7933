/*
 * Static facade over the stage and app DAOs and the adapter service from ServiceHelper. Reading a
 * stage joins a stage view, which holds a JSON array of app ids in display order plus a parent
 * stage code, with per-parent-stage AppStageInfo records matched by appId. Stage views and infos
 * are read from the user's own tables first. When those are missing or empty, the code falls back
 * to AllAppInfoDao and the adapter's getPreAppShowByParentStage. copyPreinstallStages fills the
 * user's tables from AllAppInfoDao. Write methods check their inputs, then hand off to the
 * matching DAO.
 */
package com.alipay.mobile.framework.service.ext.openplatform.persist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageInfoEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.modle.ParentStageShow;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenplatformDaoHelper {

	private static final String TAG = "OpenplatformDaoHelper";
    /**
     * Can return null; several callers check for that before using the service.
     */
    private static OpenplatformAdapterService adapterService(){
        return ServiceHelper.openplatformAdapterService();
    }
    public static List<String> getRecentList(String userId) {
		return RecentListDao.getDao().getRecentList(userId);
	}

	public static void saveRecentList(String userId, List<String> list) {
		RecentListDao.getDao().saveRecentList(userId, list);
	}

    /**
     * 查询当前阶段的app列表
     *
     * @param onlyDisplay
     *            只显示显示位是true的应用
     */
    public static List<AppStageInfo> getAppsForStage(String userId, String secStageCode, final boolean onlyDisplay) {
        // Returns null, not an empty list, for a blank user or stage code and whenever no stage
        // view or app ids are found.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(secStageCode)) {
            return null;
        }
        StageViewEntity stageViewEntity = StageViewDao.getDao().getStageView(userId, secStageCode);
        if(stageViewEntity==null){
            // Falls back to the AllAppInfoDao stage view when the user has no row for this
            // sub-stage.
            stageViewEntity=getPreSubStageEntity(userId,secStageCode);
            if(stageViewEntity==null){
                return null;
            }
        }
        List<String> appList = new ArrayList<String>();
        // A parse error is logged and leaves the initial empty list, which the check below turns
        // into null.
        try{
            appList = JSON.parseArray(stageViewEntity.getAppList(), String.class);
        }catch (Exception e){
            LogCatLog.d(TAG, "getAppsForStage :parseArray error, secStageCode"+secStageCode);
        }
        if (appList == null || appList.isEmpty()) {
            return null;
        }

        // App display records are stored per parent stage, so the sub-stage's parent code selects
        // them.
        String parentStageCode = stageViewEntity.getParentStageCode();
        List<AppStageInfo> appStageInfoList = StageInfoDao.getDao().getAppStageInfo(
                userId, parentStageCode);
        if (appStageInfoList == null || appStageInfoList.isEmpty()) {
            OpenplatformAdapterService service=adapterService();
            if(service!=null) {
                LogCatLog.d(TAG, "getAppsForStage getPreAppShowByParentStage, secStageCode"+secStageCode);
                // Uses the adapter's list when the user has no stored records for the parent
                // stage.
                appStageInfoList = service.getPreAppShowByParentStage(parentStageCode);
            }
        }

        // Indexes records by appId; null entries and blank ids are dropped, and for a duplicate id
        // the later record wins.
        Map<String, AppStageInfo> appStageInfoMap = new HashMap<String, AppStageInfo>();
        if (appStageInfoList != null) {
            for (AppStageInfo appStage : appStageInfoList) {
                if(appStage!=null&&!TextUtils.isEmpty(appStage.appId)){
                    appStageInfoMap.put(appStage.appId, appStage);
                }
            }
        }
        // Walks the stage view's id list so the result keeps its order, skipping ids with no
        // record. Example: ids [a,b,c], records a(display) and c(hidden): onlyDisplay true gives
        // [a], false gives [a,c].
        List<AppStageInfo> resultList = new ArrayList<AppStageInfo>();
        for (String app : appList) {
            if(appStageInfoMap.containsKey(app)) {
                AppStageInfo appStage = appStageInfoMap.get(app);
                if (onlyDisplay) {
                    if (appStage.display) {
                        resultList.add(appStage);
                    }
                } else {
                    resultList.add(appStage);
                }
            }
        }
        return resultList;
    }

    /**
     * 查询当前阶段的app列表
     */
    public static ParentStageShow getAppsShowsByParentStage(String userId, String stageCode,  final boolean onlyDisplay) {

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(stageCode)) {
            return null;
        }
        ParentStageShow result=null;
        StageViewEntity stageViewEntity = StageViewDao.getDao().getStageView(userId, stageCode);
        if(stageViewEntity==null){
            stageViewEntity=getPreSubStageEntity(userId,stageCode);
            if(stageViewEntity==null){
                return null;
            }
        }
        // A stage view flagged as hidden yields null even when it lists apps.
        if(stageViewEntity.isNeedHide()){
            return null;
        }
        // From here to the filtering loop the steps match getAppsForStage: parse ids, load
        // parent-stage records with adapter fallback, index by appId, filter in id order.
        List<String> appList = new ArrayList<String>();
        try{
            appList = JSON.parseArray(stageViewEntity.getAppList(), String.class);
        }catch (Exception e){
            LogCatLog.d(TAG, "getAppsForStage :parseArray error, secStageCode"+stageCode);
        }
        if (appList == null || appList.isEmpty()) {
            return null;
        }

        String parentStageCode = stageViewEntity.getParentStageCode();
        List<AppStageInfo> appStageInfoList = StageInfoDao.getDao().getAppStageInfo(
                userId, parentStageCode);
        if (appStageInfoList == null || appStageInfoList.isEmpty()) {
            OpenplatformAdapterService service=adapterService();
            if(service!=null) {
                LogCatLog.d(TAG, "getAppsShowsByParentStage, getPreAppShowByParentStage, secStageCode"+stageCode);
                appStageInfoList = service.getPreAppShowByParentStage(parentStageCode);
            }
        }

        Map<String, AppStageInfo> appStageInfoMap = new HashMap<String, AppStageInfo>();
        if (appStageInfoList != null) {
            for (AppStageInfo appStage : appStageInfoList) {
                if(appStage!=null&&!TextUtils.isEmpty(appStage.appId)){
                    appStageInfoMap.put(appStage.appId, appStage);
                }
            }
        }

        List<AppStageInfo> resultList = new ArrayList<AppStageInfo>();
        for (String app : appList) {
            if(appStageInfoMap.containsKey(app)) {
                AppStageInfo appStage = appStageInfoMap.get(app);
                if (onlyDisplay) {
                    if (appStage.display) {
                        resultList.add(appStage);
                    }
                } else {
                    resultList.add(appStage);
                }
            }
        }
        if(resultList!=null) {
            // Wraps the filtered list with the parent stage code and time-limit app taken from the
            // stage view. The list can be empty when no listed id has a matching record.
            result=new ParentStageShow();
            result.parentStage=stageViewEntity.getParentStageCode();
            result.appStageInfos=resultList;
            result.timeLimitApp=stageViewEntity.getTimeLimitApp();
        }
        return result;
    }

	/**
	 * 市场缓存中获取在线且显示的app信息
	 */
	public static List<HomeGridAppItem> getCacheGridItems() {
		// The body runs inside one try, so an exception is logged and the items gathered so far
		// are returned instead of being thrown.
		List<HomeGridAppItem> items = new ArrayList<HomeGridAppItem>();
		try {
			LogCatLog.d(TAG, "getCacheGridItems start:");
			AllAppInfoDao infoDao = new AllAppInfoDao();
			String secStageCode = adapterService().getAppHomeSubStage();
			String primaryCode = adapterService().getMarketStage();
			// Reads the home sub-stage view from AllAppInfoDao with an empty user id, not a
			// per-user table.
			StageViewEntity stageViewEntity = infoDao.getStageViewBySecStage("", secStageCode);
			List<AppStageInfo> preAppShows = adapterService().getPreAppShowByParentStage(primaryCode);
			List<AppEntity> entities = infoDao.getAppEntities();
			Map<String, AppEntity> appMap = new HashMap<String, AppEntity>();
			for (AppEntity app : entities) {
				// Apps whose status equals "offline", ignoring case, are left out of the lookup
				// and so never become grid items.
				if (!app.getStatus().equalsIgnoreCase("offline")) {
					appMap.put(app.getAppId(), app);
				}
			}
			Map<String, AppStageInfo> appShowMap = new HashMap<String, AppStageInfo>();
			for (AppStageInfo info : preAppShows) {
				// Only records marked for display are kept.
				if (info.display) {
					appShowMap.put(info.appId, info);
				}
			}
            List<String> appList = new ArrayList<String>();
            try{
                appList = JSON.parseArray(stageViewEntity.getAppList(), String.class);
            }catch (Exception e){
                LogCatLog.d(TAG, "getCacheGridItems :parseArray error");
            }
            // An item is built only for ids present in both maps, in the stage view's order.
            for (String appId : appList) {
				if (appMap.containsKey(appId) && appShowMap.containsKey(appId)) {
					HomeGridAppItem item = new HomeGridAppItem();
					item.appId = appId;
					item.appIconUrl = appShowMap.get(appId).iconUrl;
					item.appName = appShowMap.get(appId).name;
                    int localDrawableId=-1;
                    try{
                        // Drawable name is the lowercased market stage plus "_" plus the app id,
                        // e.g. stage "ABC" and app "x1" give "abc_x1". Any failure leaves the id
                        // at -1.
                        String imgName = adapterService().getMarketStage().toLowerCase() + "_" + appId;
                        localDrawableId = adapterService().getLocalDrawableId(imgName);
                    }catch (Exception e){
                        LogCatLog.d(TAG, e.toString());
                    }
                    item.localDrawableId = localDrawableId;
					// Remote icon and Taobao-account flags are always false for cached items.
					item.isIconRemote = false;
					item.jumpScheme = appShowMap.get(appId).stageSchemaUri;
					item.needTaobaoAcount = false;
					item.installerType = appMap.get(appId).getInstallerType();
					items.add(item);
				}
			}
			LogCatLog.d(TAG, "getCacheGridItems end");
		}catch (Exception e){
		    LogCatLog.e(TAG, "getCacheGridItems :error"+e.getMessage());
        }
		return items;
	}

    /**
     * Returns null when no adapter service is available; otherwise returns AllAppInfoDao's stage
     * view for this user and sub-stage, which may itself be null.
     */
    private static StageViewEntity getPreSubStageEntity(String userId,String secStage) {
        LogCatLog.i(TAG, "getPreSubStageEntity secStageCode"+secStage);
        OpenplatformAdapterService service=adapterService();
        if(service!=null) {
            AllAppInfoDao infoDao = new AllAppInfoDao();
            return infoDao.getStageViewBySecStage(userId,secStage);
        }else{
            return null;
        }
    }

    // 空实现
    public static void saveOrUpdateSecStage(String userId, String parentStageCode, String secStageCode, final int reportType, final List<String> appList) {
    }

    /**
     * 保存父阶段下的应用阶段信息
     */
    public static void saveAppStageInfo(String userId, String parentStageCode, String secStageCode, final List<AppStageInfo> appStages) {
        // Skips the write for a blank user or parent stage and for a null or empty list;
        // secStageCode is passed on without a check.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(parentStageCode)
                || appStages == null || appStages.size() == 0) {
            return;
        }
        LogCatLog.d(TAG, "saveAppStageInfo");
        StageInfoDao.getDao().saveAppStageInfo(userId, parentStageCode, secStageCode, appStages);
    }

    public static List<String> getAppListBySecStage( String userId, String secStageCode) {
        return  StageViewDao.getDao().getAppListBySecStage(userId,secStageCode);
    }

    public static void saveStageViews(StageViewEntity stageViewEntity){
	    // Null entities are ignored.
	    if(stageViewEntity!=null) {
            StageViewDao.getDao().saveStageViewEntity(stageViewEntity);
        }
    }

    public static void updateStageViewEntity(StageViewEntity stageViewEntity){
        // Same DAO call as saveStageViews but without the null guard.
        StageViewDao.getDao().saveStageViewEntity(stageViewEntity);
    }

    public static void saveOrUpdateAppEntitys(List<AppEntity> entitys){
	    // Null or empty lists are skipped, so no DAO call is made for them.
	    if(entitys!=null&&entitys.size()!=0){
            LogCatLog.d(TAG, "saveOrUpdateAppEntitys");
            AppDao.getDao().saveOrUpdateAppEntitys(entitys);
        }
    }

    public static void saveOrUpdateAppEntity(AppEntity entity){
        if(entity!=null){
            AppDao.getDao().saveOrUpdateAppEntity(entity);
        }
    }

    public static void updateAppStageInfo(String userId,String stageCode,AppStageInfo appStageInfo){
    }

    public static void clearTimeLimitApp(String userId,String parentStageCode){
        // Blank user or parent stage skips the DAO call.
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(parentStageCode)){
            return;
        }
        StageViewDao.getDao().clearTimeLimitApp(userId,parentStageCode);
    }

    /**
     * True only when the user's stage view exists, is flagged for reporting, and at least
     * reportInterval seconds have passed since lastReportTime (ms). Example: interval 60, last
     * report 100000, now 160000 gives 60000 >= 60000, true.
     */
    public static boolean needReportStage(String userId,String secStageCode){
	    boolean needReport=false;
	    StageViewEntity stage=getStageViewEntity(userId, secStageCode);

	    if(stage!=null){
	        if(stage.isNeedReport()){
	            // 1000L makes the product a long, so large intervals do not overflow int.
	            if(System.currentTimeMillis()-stage.getLastReportTime()>=stage.getReportInterval()*1000L){
                    needReport=true;
                }
            }
        }
        return needReport;
    }

    /**
     * Reports only the need-report flag; unlike needReportStage it ignores the interval.
     */
    public static boolean stageHasChanged(String userId,String secStageCode){
        boolean hasChanged=false;
        StageViewEntity stage=getStageViewEntity(userId, secStageCode);
        if(stage!=null){
            hasChanged=stage.isNeedReport();
        }
        return hasChanged;
    }

    public static boolean isAppInThisStage(String userId,String secStage,String appId){

	    return  false;
    }

    /**
     * Reads the user's records only, with no adapter fallback, and returns null for blank input.
     */
    public static List<AppStageInfo> getAppShowsByParentStage(String userId,String parentStage){
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(parentStage)){
            return null;
        }
        return StageInfoDao.getDao().getAppStageInfo(userId,parentStage);
    }

    /**
     * Returns an empty map rather than null for blank input; otherwise it uses the same adapter
     * fallback and appId indexing as getAppsForStage.
     */
    public static Map<String, AppStageInfo> getAppShowsByPrarentStage(String userId,String parentStage){
        Map<String, AppStageInfo> appStageInfoMap = new HashMap<String, AppStageInfo>();
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(parentStage)){
            return appStageInfoMap;
        }
        List<AppStageInfo> appStageInfoList = StageInfoDao.getDao().getAppStageInfo(userId,parentStage);
        if (appStageInfoList == null || appStageInfoList.isEmpty()) {
            OpenplatformAdapterService service=adapterService();
            if(service!=null) {
                appStageInfoList = service.getPreAppShowByParentStage(parentStage);
            }
        }
        if (appStageInfoList != null) {
            for (AppStageInfo appStage : appStageInfoList) {
                if(appStage!=null&&!TextUtils.isEmpty(appStage.appId)){
                    appStageInfoMap.put(appStage.appId, appStage);
                }
            }
        }
        return appStageInfoMap;
    }

    public static List<Stage> getStageAppsByParStageCode(String userId,String parentStageCode){
        return null;
    }

    /**
     * Falls back to AllAppInfoDao's stage views when the user has none stored for this parent
     * stage.
     */
    public static List<StageViewEntity> getStageViewsByParStageCode(String userId,String parentStageCode){
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(parentStageCode)){
            return null;
        }
        List<StageViewEntity> viewEntities=StageViewDao.getDao().getStagesByParentStageCode(userId,parentStageCode);
        if(viewEntities==null||viewEntities.isEmpty()){
            viewEntities=new AllAppInfoDao().getStageViewEntitys(userId,parentStageCode);
        }
        return viewEntities;
    }

    public static void savePreAppEntitys(List<AppEntity> isisEntities) {
        // Null or empty lists are skipped.
        if(isisEntities!=null&&isisEntities.size()!=0){
            LogCatLog.d(TAG, "savePreAppEntitys");
            AppDao.getDao().savePreAppEntitys(isisEntities);
        }
    }

    /**
     * Reads the user's table only, with no fallback, so stages served from fallback data never
     * make needReportStage or stageHasChanged return true.
     */
    public static StageViewEntity getStageViewEntity(String userId,String secStageCode){
        StageViewEntity result=null;
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(secStageCode)){
            return null;
        }
        result=StageViewDao.getDao().getStageView(userId,secStageCode);
        return result;
    }

    /**
     * Nothing happens when the adapter service is unavailable. For each parent stage it returns,
     * every AllAppInfoDao stage view and that parent's stage info are copied into the user's
     * tables; parents without views are skipped entirely, stage info included. All AllAppInfoDao
     * app entities are copied at the end.
     */
    public static void copyPreinstallStages(String userId) {
        OpenplatformAdapterService service=adapterService();
        if(service!=null) {
            List<StageViewEntity> viewEntities=null;
            String[] statesForCopy=service.getPreInstallParentStages();
            AllAppInfoDao allAppInfoDao=new AllAppInfoDao();
            for(String parentstate:statesForCopy) {
                viewEntities=allAppInfoDao.getStageViewEntitys(userId,parentstate);
                if (viewEntities!=null&&!viewEntities.isEmpty()) {
                    for (StageViewEntity entity : viewEntities) {
                        savePreStageview(entity);
                    }
                    savePreStageInfo(allAppInfoDao.getStageInfoDao(userId, parentstate));
                }
            }
            List<AppEntity> appEntities = allAppInfoDao.getAppEntities();
            savePreAppEntitys(appEntities);
        }
    }

    /**
     * Null views are ignored.
     */
    private static void savePreStageview(StageViewEntity viewEntity) {
        if(viewEntity!=null){
            StageViewDao.getDao().savePreStageViewEntity(viewEntity);
        }
    }
    /**
     * Null stage info is ignored.
     */
    public static void savePreStageInfo(StageInfoEntity stageInfoEntity){
        if(stageInfoEntity!=null){
            StageInfoDao.getDao().savePreStageInfoEntity(stageInfoEntity);
        }
    }

    /**
     * Needs a user and sub-stage code; orderList and reportType are passed to the DAO without
     * checks.
     */
    public static void saveOrderInSecStage(String userId,String secStageCode,List<String> orderList,int reportType){
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(secStageCode)){
            return;
        }
        StageViewDao.getDao().saveAppOrder(userId,secStageCode,orderList,reportType);
    }

    /**
     * Blank user or sub-stage code skips the DAO call.
     */
    public static void saveReportTypeInSecStage(String userId,String secStageCode,int reportType){
        if(TextUtils.isEmpty(userId)||TextUtils.isEmpty(secStageCode)){
            return ;
        }
        StageViewDao.getDao().saveReportType(userId,secStageCode,reportType);
    }

    public static void saveOrUpdatePreStageInfo(String userId,StageInfoEntity preStageInfo,List<StageViewEntity> preStageView){

    }
}
