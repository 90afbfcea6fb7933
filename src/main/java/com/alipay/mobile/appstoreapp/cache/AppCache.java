/*
 * Keeps an in-memory map from app id to App objects in step with the local database and server
 * data. loadAppsForStages reads apps missing from the map out of the DAO, then returns the apps in
 * stage order. saveStageInfo and saveApps first persist entities, then call updateApps, which
 * refreshes or replaces cached App objects and re-registers their engine type with the framework.
 * Each App the cache creates and stores gets the constructor's observer attached, so the observer
 * must be set before loading. The static helpers fetch app info over RPC and register engine
 * descriptions without touching the map.
 */
package com.alipay.mobile.appstoreapp.cache;

import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.biz.VariableHolder;
import com.alipay.mobile.appstoreapp.manager.RpcPbUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ext.openplatform.AppFactory;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.apps.OpenPlatformConverter;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.persist.AppDao;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformDaoHelper;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfo;
import com.alipay.mobileappconfig.core.model.v96.PBChildStageInfo;
import com.alipay.mobileappconfig.core.model.v96.PBParentStageInfo;
import com.alipay.mobileappconfig.core.model.v96.PBStageInfoRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * app缓存
 */
public class AppCache {
    public final String tag = "AppCache";
    // <appid,App>
    public final ConcurrentHashMap<String, App> apps = new ConcurrentHashMap<String, App>();
    /**
     * Set by the constructor and attached to each App that this cache creates and stores.
     */
    public Observer observer;

    /**
     * Creates a new instance of AppCache.
     *
     * @param c observer attached to the cached apps
     */
    public AppCache(Observer c) {
        this.observer = c;
    }

    /**
     * 注册跟新应用类型
     *
     * @param app
     */
    public static void registerAppDescription(App app) {
        // getEngineType returns null for installer types other than H5App, HCFApp and tinyApp, so
        // apps of those other types are never registered.
        if (!TextUtils.isEmpty(getEngineType(app))) {
            ApplicationDescription applicationDescription = new ApplicationDescription();
            applicationDescription.setAppId(app.getAppId());
            applicationDescription.setEngineType(getEngineType(app));
            LogCatLog.i("AppCache", "modifyAppType, appId:" + app.getAppId() + "EngineType:" + getEngineType(app));
            AlipayApplication.getInstance().getMicroApplicationContext().addDescription(applicationDescription);
        }
    }

    /**
     * 从server获取应用
     *
     * @param appIds
     * @return the rpc result, or null on empty input or error
     */
    public static AppBaseInfoRes fetchAppsFromServer(List<String> appIds) {
        // Sends the ids together with a pack info request built from the same ids.
        AppBaseInfoRes appBaseInfoRes = null;
        if (appIds == null || appIds.isEmpty()) {
            return null;
        } else {
            LogCatLog.d("AppCache", "getAppsFromServer" + appIds.toString());
            H5Service h5Service = ServiceHelper.h5Service();
            try {
                appBaseInfoRes = ServiceHelper.appManageService().mergeRpcHandler(0, appIds, h5Service.generatePackInfoReq(appIds));
                // Only a result that RpcPbUtil accepts has its pack JSON saved; a result it does
                // not accept is still returned to the caller.
                if (RpcPbUtil.isAppInfoSuccess(appBaseInfoRes)) {
                    OpenPlatformConverter.toAppEntities(appBaseInfoRes.appBaseInfos, "");
                    h5Service.savePackJson(appBaseInfoRes.packJson);
                }
            } catch (Exception e) {
                LogCatLog.e("AppCache", "getAppsFromServer" + e.getMessage());
                // Any exception yields null, the same value as for null or empty input.
                appBaseInfoRes = null;
            }
            return appBaseInfoRes;
        }
    }

    /**
     * 根据appType更新app信息
     *
     * @param app
     */
    private static void refreshEngineType(App app) {
        // Re-registers only when the framework already holds a description with a non-empty engine
        // type that differs from the derived one. For example, a registered "H5App" for an app
        // whose installer type is now tinyApp is deleted and replaced by "tinyApp". With no
        // existing description, nothing is registered here.
        if (app != null && !TextUtils.isEmpty(app.getAppId())) {
            final LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
            ApplicationDescription desc = launcherApplicationAgent.getMicroApplicationContext().findDescriptionByAppId(app.getAppId());
            if (desc != null && !TextUtils.isEmpty(desc.getEngineType())) {
                if (!TextUtils.isEmpty(getEngineType(app)) && !TextUtils.equals(getEngineType(app), desc.getEngineType())) {
                    LogCatLog.i("modifyAppType", "frameWork enginType, old appType:" + desc.getEngineType()
                            + ", change to new AppType:" + getEngineType(app));
                    AlipayApplication.getInstance().getMicroApplicationContext().deleteDescriptionByAppId(app.getAppId());
                    registerAppDescription(app);
                }
            }
        }
    }

    /**
     * Maps the installer type to the framework engine name; note that HCFApp becomes "BNApp".
     */
    private static String getEngineType(App app) {
        String engineType = null;
        if (app.getInstallerType() == AppInstallerTypeEnum.H5App) {
            engineType = "H5App";
        } else if (app.getInstallerType() == AppInstallerTypeEnum.HCFApp) {
            engineType = "BNApp";
        } else if (app.getInstallerType() == AppInstallerTypeEnum.tinyApp) {
            engineType = "tinyApp";
        }
        return engineType;
    }

    /**
     * 加载所有应用
     *
     * @param appShowInfos appShowInfos
     * @param fade only keep apps marked for display
     * @return
     */
    public final List<App> loadAppsForStages(List<AppStageInfo> appShowInfos, boolean fade) {
        // Works in three passes: it collects ids that are not cached, loads their entities from
        // the DAO into the map, then builds the result from the cache in the order of
        // appShowInfos.
        List<App> result = new ArrayList<App>();
        if (appShowInfos == null || appShowInfos.size() == 0) {
            return result;
        }
        List<AppStageInfo> pullList = new ArrayList<AppStageInfo>();
        // 优先从cache中读取
        for (AppStageInfo item : appShowInfos) {
            if (!containsApp(item.appId)) {
                pullList.add(item);
            }
        }
        // Only the ids missing from the map are queried, so apps that are already cached keep
        // their in-memory info.
        List<AppEntity> appEntityList = AppDao.getDao().getAppListByAppShows(pullList);
        if (appEntityList != null && appEntityList.size() > 0) {

            for (AppEntity item : appEntityList) {
                // An entity whose id is already cached updates that App in place instead of
                // creating a second object.
                if (containsApp(item.getAppId())) {
                    App app = getApp(item.getAppId());
                    if (app != null) {
                        app.setAppInfo(item);
                    }
                } else {
                    App app = AppFactory.createApp(item);
                    if (app != null) {
                        this.putApp(app.getAppId(), app);
                        app.addObserver(observer);
                    }
                }
            }
        }
        // Duplicate stage entries give duplicate results. An id found neither in the cache nor in
        // the DAO is logged and skipped. Example with fade true: A(display true) and B(display
        // false) give [A].
        for (AppStageInfo item : appShowInfos) {
            App app = getApp(item.appId);
            if (app != null) {
                if (fade) {
                    if (item.display) {
                        result.add(app);
                    }
                } else {
                    result.add(app);
                }
            } else {
                LogCatLog.e(tag, "getAppListByAppRanks: app is null!");
            }
        }

        return result;
    }

    /**
     * 保存首页信息
     *
     * @param stageInfoRes
     */
    public final void saveStageInfo(PBStageInfoRes stageInfoRes) {

        // For each parent stage it stores the app show list and the child stage views under the
        // current user id and stage code, then persists the app base infos and pushes them into
        // the cache.
        if (stageInfoRes != null) {
            String userId6 = VariableHolder.getUserId6();
            List<PBParentStageInfo> pbParentList = stageInfoRes.parentStages;
            if (pbParentList != null) {
                for (PBParentStageInfo item : pbParentList) {
                    // Null parent stages are skipped, and so are app base infos that convert to
                    // null.
                    if (item == null) {
                        continue;
                    }
                    LogCatLog.d("AppCache", "parentStageInfo.stageCode:" + item.stageCode);
                    String stageCode = item.stageCode;
                    OpenplatformDaoHelper.saveAppStageInfo(userId6, stageCode, "", OpenPlatformConverter.toAppStageInfos(item.appShowInfos, stageInfoRes.locale));
                    List<PBChildStageInfo> pbChildList = item.childStages;
                    if (pbChildList != null && pbChildList.size() > 0) {
                        for (PBChildStageInfo cItem : pbChildList) {
                            OpenplatformDaoHelper.saveStageViews(OpenPlatformConverter.toStageViewEntity(userId6, stageCode, stageInfoRes.locale, cItem));
                        }
                    }
                }
            }
            List<PBAppBaseInfo> pbAppBaseList = stageInfoRes.appBaseInfos;
            if (pbAppBaseList != null && pbAppBaseList.size() > 0) {
                List<AppEntity> entitys = new ArrayList<AppEntity>();
                for (PBAppBaseInfo pItem : pbAppBaseList) {
                    AppEntity pa = OpenPlatformConverter.toPbAppEntity(pItem, stageInfoRes.locale);
                    if (pa != null) {
                        entitys.add(pa);
                    }
                }
                // updateApps runs only when at least one entity converted.
                if (entitys.size() > 0) {
                    OpenplatformDaoHelper.saveOrUpdateAppEntitys(entitys);
                    updateApps(entitys);
                }
            }
        }
    }

    /**
     * Replaces any existing entry and attaches no observer; callers attach it themselves.
     */
    public final void putApp(final String appid, App app) {
        this.apps.put(appid, app);
    }


    /**
     * Updates cached apps from the given entities; an app whose installer type
     * changed is replaced by a newly created one.
     *
     * @param entities
     */
    public final void updateApps(List<AppEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        for (AppEntity item : entities) {
            if (apps.containsKey(item.getAppId())) {
                App sourceapp = apps.get(item.getAppId());
                App app = AppFactory.createApp(item);
                // Keeps the existing App object when its old type is unknown, when the type is
                // unchanged, or when the factory cannot build a new one; otherwise a new App
                // replaces it.
                if (sourceapp.getInstallerType() == null || AppInstallerTypeEnum.getEnum(item.getInstallerType()) == sourceapp.getInstallerType()
                        || app == null) {
                    // same version: keep the known package path
                    if (TextUtils.equals(apps.get(item.getAppId()).getAppInfo().getVersion(), item.getVersion())) {
                        // The package path carries over only when the version strings match. For
                        // example, cached "1.0" and incoming "1.0" keep the cached path, while
                        // incoming "1.1" keeps its own path. The package version always carries
                        // over.
                        item.setPkgPath(apps.get(item.getAppId()).getAppInfo().getPkgPath());
                    }
                    item.setPkgVersion(apps.get(item.getAppId()).getAppInfo().getPkgVersion());
                    sourceapp.setAppInfo(item);
                    refreshEngineType(sourceapp);

                } else {
                    // The replacement App gets the observer; the old object is dropped from the
                    // map.
                    app.addObserver(observer);
                    apps.put(item.getAppId(), app);
                    refreshEngineType(app);
                }
            } else {
                App app = AppFactory.createApp(item);
                if (app != null) {
                    apps.put(app.getAppId(), app);
                    app.addObserver(observer);
                    refreshEngineType(app);
                }
            }

        }

    }

    public final boolean containsApp(String appid) {
        return this.apps.containsKey(appid);
    }

    public final App getApp(String appid) {
        return containsApp(appid) ? this.apps.get(appid) : null;
    }

    /**
     * Persists the apps and updates the cache.
     *
     * @param apps
     * @return
     */
    public final List<AppEntity> saveApps(List<AppEntity> apps) {
        // Null or empty input skips the DAO write, and updateApps then returns at once; the same
        // list is returned either way.
        if (apps != null && apps.size() != 0) {
            AppDao.getDao().saveOrUpdateAppEntitys(apps);
        }
        this.updateApps(apps);
        return apps;
    }

}
