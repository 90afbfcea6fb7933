/*
 * Keeps the client's catalogue of mini-apps and the stages that show them, and answers launch,
 * status, search and "recent apps" queries over it. Stage contents are read from the local
 * database through OpenplatformDaoHelper and resolved into App objects held in AppCache. Sync
 * messages, RPC fetches and stage refreshes write back into that database and cache, and every
 * change is forwarded to registered observers through notifyToObserver. A per-user recent list is
 * loaded lazily from the database, kept in memory under recentLock, and mirrored back to storage
 * on every edit. Debug-mode small programs live in that list as "appId-nbsn" entries, backed by
 * smallModelMap and the debugModeApps index. onCreate must run first, because it builds the
 * caches, updater and reporter that the other methods use without null checks.
 */
package com.alipay.mobile.appstoreapp.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.mobile.appstoreapp.biz.AppUpdater;
import com.alipay.mobile.appstoreapp.biz.FetchAppsTimerTask;
import com.alipay.mobile.appstoreapp.biz.OnStageChangedListener;
import com.alipay.mobile.appstoreapp.biz.StageReporter;
import com.alipay.mobile.appstoreapp.biz.SyncMessageParser;
import com.alipay.mobile.appstoreapp.biz.VariableHolder;
import com.alipay.mobile.appstoreapp.cache.AppCache;
import com.alipay.mobile.appstoreapp.cache.AutoUpdateAppsTask;
import com.alipay.mobile.appstoreapp.cache.LanguageCache;
import com.alipay.mobile.appstoreapp.cache.LoadLocalLanguageTask;
import com.alipay.mobile.appstoreapp.cache.MarketCache;
import com.alipay.mobile.appstoreapp.jsapi.PlatformJsHandler;
import com.alipay.mobile.appstoreapp.util.ChannelConfigUtils;
import com.alipay.mobile.appstoreapp.util.FilterAppsUtil;
import com.alipay.mobile.appstoreapp.util.GlobalSearchUtil;
import com.alipay.mobile.appstoreapp.util.RecentSmallProModel;
import com.alipay.mobile.appstoreapp.util.SmallProUtil;
import com.alipay.mobile.appstoreapp.util.SpCacheUtil;
import com.alipay.mobile.appstoreapp.util.UserHistoryAppsUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.IApplicationInstaller;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.openplatform.AppFactory;
import com.alipay.mobile.framework.service.ext.openplatform.AppInstallerTypeEnum;
import com.alipay.mobile.framework.service.ext.openplatform.AppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.app.ExtAppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.apps.ApkApp;
import com.alipay.mobile.framework.service.ext.openplatform.apps.OpenPlatformConverter;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.modle.AppServerModel;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HcfCheckModel;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentInMode;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentOutMode;
import com.alipay.mobile.framework.service.ext.openplatform.modle.ParentStageShow;
import com.alipay.mobile.framework.service.ext.openplatform.modle.RpcAppModle;
import com.alipay.mobile.framework.service.ext.openplatform.persist.AllAppInfoDao;
import com.alipay.mobile.framework.service.ext.openplatform.persist.AppDao;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformDaoHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.AuthorizeCallback;
import com.alipay.mobile.framework.service.ext.openplatform.service.JsApiHandler;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBClientSimpleAppRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.BaseInfoReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;
import com.alipay.mobileappconfig.core.model.v96.PBStageCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class AppManageServiceImpl extends AppManageService implements Observer {
    private static final String TAG = "AppManageServiceImpl";
    /**
     * Main-thread handler, so installApp can hand its engine registration and install callback
     * back to the UI thread after installing on a worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Id of the app installApp is working on, or "" when idle. It is only written and logged here.
     */
    private String isInstallingApp = "";
    /**
     * Used only as the monitor in installApp. Holding it makes background installs run one at a
     * time.
     */
    private final Boolean isInstalling = false;
    /**
     * Set true at the end of initAndSyncApps and reset by requestUser(boolean). While false,
     * isFetchingHomeUrgentApps reports true.
     */
    private boolean isInitAndSyncApps = false;
    private final LanguageSettingReceiver languageSettingReceiver = new LanguageSettingReceiver();
    private final LocationChangedReceiver locationChangedReceiver = new LocationChangedReceiver();
    /**
     * Cleared in initAndSyncApps and logged by autoUpdateApps. No other code in this class reads
     * it.
     */
    private boolean afterFetchDataFromRemote;
    /**
     * False until getRecentList has loaded recentList, debugModeApps and smallModelMap from
     * storage for the current user. Resetting it makes the next getRecentList call reload all
     * three.
     */
    private boolean isRecentInit = false;
    /**
     * Most recent first, at most 100 entries. Entries are plain appIds or "appId-nbsn" for
     * debug-mode items. Access to it is guarded by recentLock.
     */
    private List<String> recentList = new ArrayList();
    /**
     * Monitor for reading and rewriting recentList. The debug-entry scans in getAppDebugMode,
     * getAppDebugModeAndVersion and deleteRecentApp hold it too.
     */
    private final Object recentLock = new Object();
    /**
     * Set of plain appIds that have at least one debug entry; each key maps to itself. It lets the
     * debug lookups return early without scanning recentList.
     */
    private final ConcurrentHashMap<String, String> debugModeApps = new ConcurrentHashMap();
    /**
     * Debug-mode small-program details keyed by itemId ("appId-nbsn"). getRecentList loads it from
     * SpCacheUtil, and every edit is saved back there.
     */
    private Map<String, RecentSmallProModel> smallModelMap = new ConcurrentHashMap();
    private LanguageCache languageCache;
    private MarketCache marketCache;
    private AppCache appCache;
    private AppUpdater appUpdater;
    private StageReporter reporter;
    private JsApiHandler jsApiHandler;
    /**
     * Bridge between the updater and the observers. Each stage code the updater reports becomes a
     * MemoryAppsChangeNotify, sent to observers with a fresh Observable.
     */
    final OnStageChangedListener stageChangedListener = new OnStageChangedListener() {
        @Override
        public final void onStageChanged(String stageCode) {
            Observable observable = new Observable();
            MemoryAppsChangeNotify notify = new MemoryAppsChangeNotify(stageCode);
            AppManageServiceImpl.this.notifyToObserver(observable, notify);
        }
    };

    /**
     * Builds one second-level stage from the stored shows for secStageCode. Returns null when no
     * shows exist. When none of the listed apps load, it returns a Stage with an empty app list
     * and no stage code set. Otherwise the Stage gets the filtered apps and the parent and
     * time-limit info, and each cached App's membership of this stage is rebuilt from the stored
     * shows.
     */
    public Stage getLocalStageBySecCode(String secStageCode, boolean checkUserVisible) {
        String currentUserId = this.getUserId();
        Stage stage = new Stage();
        LogCatLog.d("AppManageServiceImpl", "getLocalStageBySecCode, secStageCode:" + secStageCode + " ,userId = " + currentUserId);
        ParentStageShow parentShowInfo = OpenplatformDaoHelper.getAppsShowsByParentStage(currentUserId, secStageCode, false);
        // Null shows, a null list and an empty list all end in the null return.
        if (parentShowInfo != null && parentShowInfo.appStageInfos != null && !parentShowInfo.appStageInfos.isEmpty()) {
            List<AppStageInfo> stageAppList = parentShowInfo.appStageInfos;
            String parentStage = parentShowInfo.parentStage;
            // checkUserVisible is passed straight to AppCache, which decides whether
            // user-visibility rules drop apps here.
            List<App> stageApps = this.appCache.loadAppsForStages(stageAppList, checkUserVisible);
            if (stageApps.isEmpty()) {
                stage.setApps(new ArrayList());
                return stage;
            } else {
                LogCatLog.d("AppManageServiceImpl", "getLocalStageBySecCode, stage:" + secStageCode + "; stageApps num:" + stageApps.size());
                // Hidden apps are removed first and offline apps after that. Only this filtered
                // list is returned; the membership rebuild below uses the full show list.
                stage.setApps(FilterAppsUtil.removeOfflineApps(FilterAppsUtil.removeHiddenApps(stageApps)));
                stage.setStageCode(secStageCode);
                stage.setParentStageCode(parentStage);
                stage.setTimeLimitApp(parentShowInfo.timeLimitApp);
                AppCache appCache = this.appCache;
                // Every cached app leaves this stage before the loop below re-adds the listed
                // ones. Without this step, apps dropped from the stage would keep a stale entry.
                Iterator appIterator = appCache.apps.values().iterator();

                while(appIterator.hasNext()) {
                    App app = (App)appIterator.next();
                    app.removeFromStage(secStageCode);
                }

                Iterator stageInfoIterator = stageAppList.iterator();

                while(stageInfoIterator.hasNext()) {
                    AppStageInfo appStageInfo = (AppStageInfo)stageInfoIterator.next();
                    if (appStageInfo != null) {
                        App app = appCache.getApp(appStageInfo.appId);
                        if (app != null) {
                            app.addToStage(appStageInfo, secStageCode);
                            // Parent-stage membership is recorded only when the stored show names
                            // a parent stage.
                            if (!TextUtils.isEmpty(parentStage)) {
                                app.addToParentStage(appStageInfo, parentStage);
                            }

                            // Applies the localized name and icon data held in LanguageCache to
                            // the shared App instance, so every reader of the cache sees it.
                            this.languageCache.applyLanguage(appStageInfo.appId, app);
                        }
                    }
                }

                LogCatLog.d("AppManageServiceImpl", "getLocalStageBySecCode, stage:" + secStageCode + " end!");
                return stage;
            }
        } else {
            LogCatLog.d("AppManageServiceImpl", "getLocalStageBySecCode is null: secStageCode:" + secStageCode);
            return null;
        }
    }

    /**
     * Same as getStagesCheckDisplay with user-visibility checks turned on.
     */
    @Override
    public List<Stage> getStages(String parentStage) {
        return this.getStagesCheckDisplay(parentStage, true);
    }

    /**
     * Lists every second-level stage under parentStage in the order of the stored stage views.
     * Each stage's apps come from the view's JSON array of appIds, matched against the stored
     * shows. Returns null only when no stage views are stored. Stages whose apps all fail to load
     * are left out, except the home sub-stage, which is always returned, possibly with no apps.
     */
    @Override
    public List<Stage> getStagesCheckDisplay(String parentStage, boolean checkUserVisible) {
        List<Stage> stageList = new ArrayList();
        // Map from appId to its stored show for every app under parentStage. The per-view app
        // lists below are resolved against it.
        Map<String, AppStageInfo> appStageMap = OpenplatformDaoHelper.getAppShowsByPrarentStage(this.getUserId(), parentStage);
        List<StageViewEntity> stageViews = OpenplatformDaoHelper.getStageViewsByParStageCode(this.getUserId(), parentStage);
        String curLocale = LocaleHelper.getInstance().getAlipayLocaleDes();
        if (stageViews == null) {
            return null;
        } else {
            Iterator stageViewIterator = stageViews.iterator();

            while(stageViewIterator.hasNext()) {
                StageViewEntity stageViewEntity = (StageViewEntity)stageViewIterator.next();
                boolean hide = stageViewEntity.isNeedHide();
                // Hidden stage views are skipped unless the caller asked for the market stage.
                // Market callers still get them, marked with setNeedHide(true).
                if (hide && !TextUtils.equals(parentStage, this.getAdapterService().getMarketStage())) {
                    continue;
                }

                Stage stage = new Stage();
                String secondStageCode = stageViewEntity.getSecondStageCode();
                String stageName = stageViewEntity.getSecondStageName();
                stage.setNeedHide(hide);
                stage.setStageCode(secondStageCode);
                // The stored name is used only when it is non-empty and was saved for the current
                // locale. Otherwise the adapter's local table is tried, first for the current
                // locale and then for "en". If the table has no entry for this code, the stage
                // name stays unset.
                if (TextUtils.isEmpty(stageName) || !TextUtils.equals(stageViewEntity.getLanguage(), curLocale)) {
                    Map stageNames = (Map)this.getAdapterService().getLocalSecStageName().get(secondStageCode);
                    if (stageNames != null && stageNames.containsKey(curLocale)) {
                        stage.setStageName((String)stageNames.get(curLocale));
                    } else if (stageNames != null) {
                        stage.setStageName((String)stageNames.get("en"));
                    }
                } else {
                    stage.setStageName(stageName);
                }

                List appList = new ArrayList();

                try {
                    // A parse failure is logged and leaves the empty list. parseArray may also
                    // give null, which the next check treats like an empty list.
                    appList = JSON.parseArray(stageViewEntity.getAppList(), String.class);
                } catch (Exception e) {
                    LogCatLog.e("AppManageServiceImpl", "getAppsForStage :parseArray error, secStageCode:" + secondStageCode);
                }

                if (appList != null && appList.size() != 0) {
                    List<AppStageInfo> stageAppList = new ArrayList();
                    if (!appList.isEmpty()) {
                        Iterator appIdIterator = ((List)appList).iterator();

                        while(appIdIterator.hasNext()) {
                            String appId = (String)appIdIterator.next();
                            // Apps with a stored show use that show. An app without one gets a
                            // bare AppStageInfo holding only its appId.
                            if (appStageMap.containsKey(appId)) {
                                stageAppList.add(appStageMap.get(appId));
                            } else {
                                // apps missing from the stage shows are kept only when they are small programs
                                App app = this.getAppById(appId);
                                if (app != null && app.isSmallProgram()) {
                                    AppStageInfo appStageInfo = new AppStageInfo();
                                    appStageInfo.appId = appId;
                                    stageAppList.add(appStageInfo);
                                }
                            }
                        }
                    }

                    List<App> stageApps = this.appCache.loadAppsForStages(stageAppList, checkUserVisible);
                    if (stageApps.isEmpty()) {
                        // An empty home sub-stage is still returned with an empty app list, so the
                        // home page always finds its stage. Other empty stages are dropped.
                        if (TextUtils.equals(secondStageCode, this.getAdapterService().getAppHomeSubStage())) {
                            stage.setApps(new ArrayList());
                            stageList.add(stage);
                            continue;
                        }
                        continue;
                    }

                    LogCatLog.d("AppManageServiceImpl", "getStages: SecCode = " + secondStageCode + "; stageApps num:" + stageApps.size());
                    stage.setApps(FilterAppsUtil.removeOfflineApps(FilterAppsUtil.removeHiddenApps(stageApps)));
                    AppCache appCache = this.appCache;
                    // Same membership rebuild as in getLocalStageBySecCode. Here the parent code
                    // always comes from the stage view, even when it is empty.
                    Iterator appIterator = appCache.apps.values().iterator();

                    while(appIterator.hasNext()) {
                        App app = (App)appIterator.next();
                        app.removeFromStage(secondStageCode);
                    }

                    Iterator stageInfoIterator = stageAppList.iterator();

                    while(stageInfoIterator.hasNext()) {
                        AppStageInfo appStageInfo = (AppStageInfo)stageInfoIterator.next();
                        if (appStageInfo != null) {
                            App app = appCache.getApp(appStageInfo.appId);
                            if (app != null) {
                                app.addToStage(appStageInfo, secondStageCode);
                                app.addToParentStage(appStageInfo, stageViewEntity.getParentStageCode());
                                this.languageCache.applyLanguage(appStageInfo.appId, app);
                            }
                        }
                    }

                    stageList.add(stage);
                } else if (TextUtils.equals(secondStageCode, this.getAdapterService().getAppHomeSubStage())) {
                    stage.setApps(new ArrayList());
                    stageList.add(stage);
                }
            }

            return stageList;
        }
    }

    /**
     * Returns the debug launch parameters for appId, or null. recentList is scanned most-recent
     * first, and the first entry starting with appId is the one used. That entry counts only if it
     * has the "appId-nbsn" form and smallModelMap holds its model. The map then carries nbsv and
     * nbsn from the model plus fixed nbtoken and nbsource values. For example, if "A-x" comes
     * before "A-y", only "A-x" is used.
     */
    @Override
    public Map<String, String> getAppDebugMode(String appId) {
        // The debugModeApps check skips the lock and the list scan for apps that never had a debug
        // entry.
        if (!this.debugModeApps.containsKey(appId)) {
            return null;
        } else {
            synchronized(this.recentLock) {
                Iterator iterator = this.recentList.iterator();
                String mRecentAppIds;
                // only the most recent entry of this app decides the debug mode
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    mRecentAppIds = (String)iterator.next();
                } while(TextUtils.isEmpty(mRecentAppIds) || !mRecentAppIds.startsWith(appId));

                if (mRecentAppIds.contains("-") && this.smallModelMap.containsKey(mRecentAppIds)) {
                    RecentSmallProModel model = (RecentSmallProModel)this.smallModelMap.get(mRecentAppIds);
                    Map<String, String> debugModeKV = new HashMap();
                    debugModeKV.put("nbsv", model.nbsv);
                    debugModeKV.put("nbsn", model.nbsn);
                    debugModeKV.put("nbtoken", "appcenter");
                    debugModeKV.put("nbsource", "debug");
                    return debugModeKV;
                }

                return null;
            }
        }
    }

    /**
     * Unlike getAppDebugMode, this scans the whole recent list and collects nbsn to nbsv for every
     * debug entry of appId that has a stored model. The result is an empty map, never null, when
     * nothing matches. If two entries share an nbsn, the later one in the list overwrites the
     * earlier.
     */
    @Override
    public Map<String, String> getAppDebugModeAndVersion(String appId) {
        Map<String, String> appNebula = new HashMap();
        if (!this.debugModeApps.containsKey(appId)) {
            return appNebula;
        } else {
            synchronized(this.recentLock) {
                Iterator iterator = this.recentList.iterator();

                while(true) {
                    while(true) {
                        String mRecentAppId;
                        do {
                            if (!iterator.hasNext()) {
                                return appNebula;
                            }

                            mRecentAppId = (String)iterator.next();
                        } while(TextUtils.isEmpty(mRecentAppId));

                        if (mRecentAppId.startsWith(appId) && mRecentAppId.contains("-") && this.smallModelMap.containsKey(mRecentAppId)) {
                            RecentSmallProModel model = (RecentSmallProModel)this.smallModelMap.get(mRecentAppId);
                            appNebula.put(model.nbsn, model.nbsv);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as the three-argument auth with an empty authType.
     */
    @Override
    public void auth(String appId, AuthorizeCallback authorizeCallback) {
        this.auth(appId, authorizeCallback, "");
    }

    /**
     * Authorization runs on a throwaway ApkApp that holds only the appId and a needAuthorize flag.
     * It is never put in AppCache, and the result goes only to authorizeCallback.
     */
    @Override
    public void auth(String appId, AuthorizeCallback authorizeCallback, String authType) {
        AppEntity appModel = new AppEntity();
        appModel.setAppId(appId);
        appModel.setNeedAuthorize(true);
        App app = new ApkApp();
        app.setAppInfo(appModel);
        app.setAuthType(authType);
        app.auth(appId, authorizeCallback);
    }

    /**
     * Applies one sync push, a JSON array of messages. It returns true when everything ran and
     * false if any step threw. Order matters: the parser fills its collections first, then app
     * entities, stage shows and stage views are stored, then small-program entities and their
     * shows. Only after that are changed-app fetches scheduled, observers told about changed
     * parent stages, and stage fetches queued. A throw midway leaves the steps that already ran in
     * place.
     */
    @Override
    public boolean handleSyncData(String message) {
        LogCatLog.d("AppManageServiceImpl", "handleSyncData: " + message);

        try {
            org.json.JSONArray jsonMessages = new org.json.JSONArray(message);
            String userId = VariableHolder.getUserId6();
            SyncMessageParser messageParser = new SyncMessageParser(jsonMessages, userId);
            messageParser.parseMessages();
            AppUpdater.saveAppEntities(this.appCache, messageParser);
            AppUpdater.saveAppStageInfos(userId, messageParser);
            AppUpdater.saveStageViews(messageParser);
            AppCache appCache = this.appCache;
            Map smallProgramEntities = messageParser.tinyApps;
            Set<String> changedParentStages = messageParser.parentStages;
            if (!smallProgramEntities.isEmpty()) {
                LogCatLog.d("AppUpdater", "handleSyncData 保存小程序AppEntity");
                ArrayList appEntities = new ArrayList(smallProgramEntities.values());
                OpenplatformDaoHelper.saveOrUpdateAppEntitys(new ArrayList(appEntities));
                // Entities are always written to the database. The in-memory cache is updated only
                // when a real user is set; "-1" is treated here as no user.
                if (!TextUtils.equals(userId, "-1")) {
                    appCache.updateApps(appEntities);
                }

                // If any synced small program belongs to the market's second-level stage, the
                // market stage is added to the changed parent stages, so observers refresh it too.
                if (AppUpdater.hasAppInSecStage(smallProgramEntities, ServiceHelper.openplatformAdapterService().getMarketStage())) {
                    changedParentStages.add(ServiceHelper.openplatformAdapterService().getMarketStage());
                }
            }

            AppUpdater.saveTinyStageShow(messageParser);
            AppUpdater appUpdater = this.appUpdater;
            AppCache currentAppCache = this.appCache;
            int rpcDelaySeconds = messageParser.appHashSeconds;
            List<String> rpcAppIds = messageParser.appIds;
            if (!rpcAppIds.isEmpty()) {
                LogCatLog.d("AppUpdater", "handleSyncData appIds rpc ");
                // fetch the changed apps after a random delay
                final FetchAppsTimerTask fetchTask = new FetchAppsTimerTask(appUpdater, currentAppCache, rpcAppIds);
                final Timer fetchTimer = new Timer();
                fetchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            fetchTask.run();
                        } finally {
                            fetchTimer.cancel();
                        }
                    }
                }, (long) (Math.random() * rpcDelaySeconds) * 1000L);
            }

            AppUpdater.notifyParentStagesChanged(messageParser, this.stageChangedListener);
            this.appUpdater.scheduleStageFetch(messageParser, this.stageChangedListener, this.appCache);
        } catch (Exception e) {
            LogCatLog.e("AppManageServiceImpl", "handleSyncData JSONObject syncData error!", e);
            return false;
        }

        LogCatLog.d("AppManageServiceImpl", "handleSyncData successful!");
        return true;
    }

    /**
     * Resolves appId and starts installing it. A bundle marked as debug (nbsource=debug) makes the
     * method return without calling the callback. An unknown or offline app reports false and
     * opens the fallback app instead. An available app goes through installApp. An unavailable H5,
     * HCF or tiny app is registered with the engine and reported installed at once, while its
     * package downloads in the background. An unavailable app of any other type gets no callback.
     */
    @Override
    public void installApplication(String appId, IApplicationInstaller.IApplicationInstallCallback callback, Bundle extraData) {
        LogCatLog.d("AppManageServiceImpl", "installApplication, appid:" + appId + ",apps contains:" + this.appCache.containsApp(appId));
        if (!this.checkDebugMode(extraData)) {
            App app = null;
            if (this.appCache.containsApp(appId)) {
                app = this.appCache.getApp(appId);
            } else {
                // An app not yet cached is built from its database entity and cached here, with
                // this service observing it so its changes reach notifyToObserver.
                AppEntity appModel = AppDao.getDao().getAppByAppId(appId);
                if (appModel != null) {
                    app = AppFactory.createApp(appModel);
                    app.addObserver(this);
                    this.appCache.putApp(appId, app);
                }
            }

            if (app == null) {
                callback.installed(false);
                this.startFallBackApp(appId, extraData);
            } else if (app.isOffline()) {
                LogCatLog.d("AppManageServiceImpl", "installApplication:" + app.getAppId() + " is offline");
                callback.installed(false);
                this.startFallBackApp(appId, extraData);
            } else {
                LogCatLog.d("AppManageServiceImpl", "app isavailable:" + app.isAvailable() + ",pkgpath:" + app.getAppInfo().getPkgPath());
                if (app.isAvailable()) {
                    this.installApp(app, callback);
                } else if (app.getInstallerType() == AppInstallerTypeEnum.H5App || app.getInstallerType() == AppInstallerTypeEnum.HCFApp || app.getInstallerType() == AppInstallerTypeEnum.tinyApp) {
                    LogCatLog.d("AppManageServiceImpl", "app isAvailable false, goto h5 fallback; appId = " + app.getAppId());
                    this.registerAppToEngine(app, callback);
                    final App pendingApp = app;
                    TaskExecutor.executeIo(new TaskRunnable("AppManageServiceImpl") {
                        @Override
                        public final void doWork() {
                            pendingApp.downloadApp();
                        }
                    });
                }
            }
        }
    }

    /**
     * Installs on the normal executor, holding the isInstalling monitor so only one install runs
     * at a time. Once the package is in place, H5, HCF and tiny apps are registered with the
     * engine on the main thread, and the callback is told true. Other installer types get no
     * callback from this method. If installing throws, web-type apps are still registered and
     * reported installed.
     */
    private void installApp(final App app, final IApplicationInstaller.IApplicationInstallCallback callback) {
        LogCatLog.d("AppManageServiceImpl", "installApp, isInstallingApp:" + this.isInstallingApp);
        TaskExecutor.executeNormal(new Runnable() {
            @Override
            public final void run() {
                synchronized(AppManageServiceImpl.this.isInstalling) {
                    AppManageServiceImpl.this.isInstallingApp = app.getAppId();
                    LogCatLog.d("AppManageServiceImpl", "installing");

                    try {
                        final boolean installed = app.isInstalled();
                        if (!installed) {
                            app.installApp();
                        }

                        AppManageServiceImpl.this.mHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (app.getInstallerType() == AppInstallerTypeEnum.H5App || app.getInstallerType() == AppInstallerTypeEnum.HCFApp || app.getInstallerType() == AppInstallerTypeEnum.tinyApp) {
                                    LogCatLog.d("AppManageServiceImpl", "appid=" + app.getAppId() + " ,apptype:" + app.getInstallerType() + " install, " + installed);
                                    AppManageServiceImpl.this.registerAppToEngine(app, callback);
                                    AppManageServiceImpl.this.isInstallingApp = "";
                                }
                            }
                        });
                        AppManageServiceImpl.this.isInstallingApp = "";
                    } catch (Throwable e) {
                        LogCatLog.d("AppManageServiceImpl", e.toString());
                        if (app.getInstallerType() == AppInstallerTypeEnum.H5App || app.getInstallerType() == AppInstallerTypeEnum.HCFApp || app.getInstallerType() == AppInstallerTypeEnum.tinyApp) {
                            LogCatLog.e("AppManageServiceImpl", "install fail exception!");
                            AppManageServiceImpl.this.registerAppToEngine(app, callback);
                            AppManageServiceImpl.this.isInstallingApp = "";
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the app's description with the framework before reporting success, so the launch
     * that follows can find the app.
     */
    private void registerAppToEngine(App app, IApplicationInstaller.IApplicationInstallCallback callback) {
        AppCache.registerAppDescription(app);
        callback.installed(true);
    }

    /**
     * True only when extras carry nbsource equal to "debug". A null bundle counts as not debug.
     */
    private boolean checkDebugMode(Bundle extras) {
        if (extras != null && extras.containsKey("nbsource") && TextUtils.equals(extras.getString("nbsource"), "debug")) {
            LogCatLog.d("AppManageServiceImpl", "checkDebugMode, nbsource=debug , return!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the fixed fallback app with TARGET=insertApp and the requested appId added to the
     * extras. A null bundle is replaced with an empty one. A debug bundle opens nothing.
     */
    @Override
    public void startFallBackApp(String appId, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }

        if (!this.checkDebugMode(extras)) {
            extras.putString("TARGET", "insertApp");
            extras.putString("insertAppid", appId);
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "10000111", extras);
        }
    }

    /**
     * Queues an AutoUpdateAppsTask on the idle executor with the cache and a new, empty pending
     * map. If the executor refuses the task, only an error is logged.
     */
    @Override
    public void autoUpdateApps() {
        LogCatLog.d("AppManageServiceImpl", "afterFetchDataFromRemote:" + this.afterFetchDataFromRemote);
        AppCache appCache = this.appCache;
        HashMap pendingApps = new HashMap();

        try {
            TaskExecutor.executeIdle(new AutoUpdateAppsTask(appCache, "AppCache", pendingApps));
        } catch (Exception e) {
            LogCatLog.e("AppCache", "task it easy---idleTask won't be accepted after all Pipeline being executed");
        }
    }

    @Override
    public AddToHomeComponent getAddHomeComponent(String appId, Context context) {
        return ServiceHelper.openPlatformHomeService().getAddHomeComponent(appId, context);
    }

    @Override
    public AddToHomeComponent getAddHomeComponent(String appId, Context context, int isOffset) {
        return ServiceHelper.openPlatformHomeService().getAddHomeComponent(appId, context, isOffset);
    }

    @Override
    public void addAppToHomeStage(String appId) {
        ServiceHelper.openPlatformHomeService().addAppToHomeStage(appId);
    }

    @Override
    public void addAppToHomeStageForInside(String appId) {
        ServiceHelper.openPlatformHomeService().addAppToHomeStageForInside(appId);
    }

    @Override
    public void deleteComponentLog(String appId) {
        ServiceHelper.openPlatformHomeService().deleteComponentLog(appId);
    }

    @Override
    public boolean canAppAddToHomeStageWithAppId(String appId) {
        return ServiceHelper.openPlatformHomeService().canAppAddToHomeStageWithAppId(appId);
    }

    @Override
    public void requestUser() {
    }

    /**
     * Switches to the logged-in user: records the id in VariableHolder and the config, and
     * refreshes home data. Clearing isInitAndSyncApps first makes isFetchingHomeUrgentApps report
     * true until initAndSyncApps runs again. When no one is logged in, nothing else changes.
     */
    @Override
    public void requestUser(boolean refreshData) {
        this.isInitAndSyncApps = false;
        AuthService mAuthService = ServiceHelper.authService();
        if (mAuthService.isLogin() && mAuthService.getUserInfo() != null) {
            VariableHolder.userId = mAuthService.getUserInfo().getUserId();
            OpenplatformConfig.getInstance().setLastUser(VariableHolder.userId);
            ServiceHelper.openPlatformHomeService().refreshHomeData(null, 2);
            if (refreshData) {
                // On refresh, all stage memberships are dropped from the cached apps and the
                // recent list is reset. The next getRecentList then reloads the new user's list,
                // and the need-fetch flag forces a remote stage fetch.
                AppCache appCache = this.appCache;
                Iterator appIterator = appCache.apps.values().iterator();

                while(appIterator.hasNext()) {
                    App app = (App)appIterator.next();
                    app.clearStage();
                }

                this.isRecentInit = false;
                this.recentList = new ArrayList();
                OpenplatformConfig.getInstance().setNeedFetchApps(true);
            }
        }

    }

    /**
     * Runs once per process at start-up. On the first login after an upgrade it imports the
     * preinstalled app entities. It also starts loading stored language data, unless that has been
     * loaded or started already.
     */
    @Override
    public synchronized void initConfig() {
        LogCatLog.d("AppManageServiceImpl", "initConfig start");
        LanguageCache languageCache;
        if (OpenplatformConfig.getInstance().isFirstLoginThisVersion()) {
            LogCatLog.d("AppManageServiceImpl", "isFirstLoginThisVersion");
            this.initPreInstallAppInfo();
            OpenplatformConfig.getInstance().setLoginVersion();
        }

        languageCache = this.languageCache;
        boolean loadLanguage = !languageCache.loaded && languageCache.languageApps.isEmpty();
        if (loadLanguage) {
            // The flag is set before the IO task is queued, so later calls do not queue a second
            // load while the first is still running.
            languageCache.loaded = true;
            TaskExecutor.executeIo(new LoadLocalLanguageTask(languageCache, "AppManageServiceImpl"));
        }

        LogCatLog.d("AppManageServiceImpl", "initConfig end");
    }

    /**
     * Start-up sync for a logged-in user. It seeds the user's default stages, sets the need-fetch
     * flag, reports the home ranking, and fetches the login stages. It then queues auto-update,
     * marks initialisation done, and loads the recent list. A failed default-stage step is logged
     * and the sync goes on. A failed fetch still reaches the done flag and the recent-list load.
     */
    @Override
    public void initAndSyncApps(Boolean fetchFromS) {
        LogCatLog.i("AppManageServiceImpl", "initAndSyncApps");

        try {
            this.initDefaultStage();
        } catch (Exception e) {
            LogCatLog.e("AppManageServiceImpl", "initConfig failed", e);
        }

        this.forceToFetchAppsFromRemote(fetchFromS);

        try {
            this.afterFetchDataFromRemote = false;
            this.reportUserRank(true);
            // reporter.reporting is true only during the stage fetch, and the catch block clears
            // it too. If the flag were left true, later reports could stay blocked.
            this.reporter.reporting = true;
            this.appUpdater.fetchLoginStages(this.appCache, this.marketCache, this.stageChangedListener);
            this.reporter.reporting = false;
            this.autoUpdateApps();
        } catch (Exception e) {
            this.reporter.reporting = false;
            LogCatLog.e("AppManageServiceImpl", "initAndSyncApps sync app failed ", e);
        }

        this.isInitAndSyncApps = true;
        this.initRecentList();
    }

    /**
     * Marks the adapter's logout-clean parent stages for refresh.
     */
    @Override
    public void cleanStageRefreshTime() {
        this.cleanRefreshTime(this.getAdapterService().getLogoutCleanParentStages());
    }

    @Override
    public Stage getStageFromLocal(String secStageCode) {
        return this.getStageFromLocalWithDisplay(secStageCode, true);
    }

    /**
     * Same as getLocalStageBySecCode.
     */
    @Override
    public Stage getStageFromLocalWithDisplay(String secStageCode, boolean checkUserVisible) {
        Stage stage = this.getLocalStageBySecCode(secStageCode, checkUserVisible);
        return stage;
    }

    @Override
    public List<Stage> getUserAppsFromLocal(String parentStage) {
        List<Stage> allStages = this.getStages(parentStage);
        return allStages;
    }

    /**
     * Overwrites lastRefreshTime with 1 on every stored stage view under each given parent stage
     * and saves each view. A null or empty array does nothing. One failure is logged and skips the
     * remaining views and parents.
     */
    @Override
    public void cleanRefreshTime(String[] parentStages) {
        if (parentStages != null && parentStages.length > 0) {
            try {
                for(String parentStage : parentStages) {
                    List<StageViewEntity> stageViewList = OpenplatformDaoHelper.getStageViewsByParStageCode(this.getUserId(), parentStage);
                    if (stageViewList != null && !stageViewList.isEmpty()) {
                        Iterator stageViewIterator = stageViewList.iterator();

                        while(stageViewIterator.hasNext()) {
                            StageViewEntity stageViewEntity = (StageViewEntity)stageViewIterator.next();
                            if (stageViewEntity != null) {
                                LogCatLog.i("AppManageServiceImpl", "updateRefreshTime:" + stageViewEntity.getSecondStageCode());
                                stageViewEntity.setLastRefreshTime(1L);
                                OpenplatformDaoHelper.saveStageViews(stageViewEntity);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogCatLog.e("AppManageServiceImpl", "updateRefreshTime error");
            }

        }
    }

    /**
     * Reports the home sub-stage's ranking with report type 1. force is passed on, and the
     * reporter's result is returned.
     */
    @Override
    public boolean reportUserRank(boolean force) {
        List<String> parentStages = Arrays.asList(this.getAdapterService().getAppHomeSubStage());
        return this.reporter.reportStages(parentStages, force, 1);
    }

    /**
     * Fetches the given parent stages from the server at once, skipping empty codes, and returns
     * the updater's success flag. A null array throws.
     */
    @Override
    public boolean getRpcForTool(String[] parentStages) {
        List<PBStageCode> stageCodes = new ArrayList();

        for(String parentStage : parentStages) {
            if (!TextUtils.isEmpty(parentStage)) {
                PBStageCode stageCode = new PBStageCode();
                stageCode.parentStage = parentStage;
                stageCodes.add(stageCode);
            }
        }

        return this.appUpdater.fetchStagesFromRemote(stageCodes, true, true, this.appCache, this.marketCache, this.stageChangedListener);
    }

    /**
     * Returns the home sub-stage's apps, cut to VariableHolder.appHomeMaxShowNum, in stage order.
     * For example, with a limit of 11 and 15 stored apps, only the first 11 are kept. A missing
     * stage gives an empty list. The time-limited app is refreshed from the stage before
     * returning.
     */
    @Override
    public List<App> getHomeAppsFromLocal() {
        Stage stage = this.getStageFromLocal(this.getAdapterService().getAppHomeSubStage());
        if (stage == null) {
            return new ArrayList();
        } else {
            if (stage.getApps() != null && !stage.getApps().isEmpty() && stage.getApps().size() > VariableHolder.appHomeMaxShowNum) {
                List<App> childApps = new ArrayList();
                int maxShow = 0;
                Iterator appIterator = stage.getApps().iterator();

                while(appIterator.hasNext()) {
                    App childApp = (App)appIterator.next();
                    if (maxShow >= VariableHolder.appHomeMaxShowNum) {
                        break;
                    }

                    childApps.add(childApp);
                    ++maxShow;
                }

                stage.setApps(childApps);
            }

            VariableHolder.refreshTimeLimitApp(stage);
            return stage.getApps();
        }
    }

    /**
     * Refreshes home stages from the server unless a language refresh is running, which
     * languageCache.ready marks. When the config says apps must be fetched, all login stages are
     * fetched. Otherwise only home parent stages that are due for a refresh are fetched.
     */
    @Override
    public void getHomeUrgentAppsFromRemote() {
        LogCatLog.i("AppManageServiceImpl", "getHomeUrgentAppsFromRemote");
        LanguageCache languageCache = this.languageCache;
        if (languageCache.ready) {
            LogCatLog.i("AppManageServiceImpl", "isChangedLanguage ing!");
        } else {
            List<PBStageCode> parentStages;
            if (OpenplatformConfig.getInstance().getNeedFetchApps()) {
                try {
                    this.reportUserRank(true);
                    this.appUpdater.fetchLoginStages(this.appCache, this.marketCache, this.stageChangedListener);
                } catch (Exception e) {
                    LogCatLog.e("AppManageServiceImpl", "initAndSyncApps sync app failed ", e);
                }
            } else if (this.getAdapterService() != null) {
                parentStages = AppUpdater.getStagesToRefresh(this.getAdapterService().getGetHomeParentStages());
                if (parentStages != null && parentStages.size() > 0) {
                    try {
                        LogCatLog.d("AppManageServiceImpl", "getHomeUrgentAppsFromRemote really start");
                        this.reportUserRank(true);
                        this.reporter.reporting = true;
                        this.appUpdater.fetchStagesFromRemote(parentStages, true, false, this.appCache, this.marketCache, this.stageChangedListener);
                        this.reporter.reporting = false;
                    } catch (Exception e) {
                        this.reporter.reporting = false;
                        LogCatLog.e("AppManageServiceImpl", e.toString());
                    }
                }
            }

        }
    }

    /**
     * Saves the user's home order off the main thread and returns false at once. Report types 0
     * and 1 store the order for the home sub-stage and notify observers with the market stage.
     * Type 2 stores only the report type, and any other value stores nothing. Every type then
     * stamps the report time, reports the home sub-stage and refreshes home data with
     * sortedAppIds.
     */
    @Override
    public boolean saveMineApps(final List<String> sortedAppIds, final List<String> needUpdateAppIds, final int reportType) {
        TaskExecutor.executeIo(new Runnable() {
            @Override
            public final void run() {
                // Despite the variable's name, this holds the home sub-stage code, which is where
                // the order is saved.
                String currentUserId = AppManageServiceImpl.this.getAdapterService().getAppHomeSubStage();
                if (reportType != 0 && reportType != 1) {
                    if (reportType == 2) {
                        OpenplatformDaoHelper.saveReportTypeInSecStage(AppManageServiceImpl.this.getUserId(), currentUserId, reportType);
                    }
                } else {
                    OpenplatformDaoHelper.saveOrderInSecStage(AppManageServiceImpl.this.getUserId(), currentUserId, sortedAppIds, reportType);
                }

                if (reportType == 0 || reportType == 1) {
                    AppManageServiceImpl.this.notifyToObserver(new Observable(), new MemoryAppsChangeNotify(AppManageServiceImpl.this.getAdapterService().getMarketStage()));
                }

                AppManageServiceImpl.this.reporter.lastReportTime = System.currentTimeMillis();
                List parentStages = Arrays.asList(AppManageServiceImpl.this.getAdapterService().getAppHomeSubStage());
                AppManageServiceImpl.this.reporter.reportStages(parentStages, true, reportType);
                ServiceHelper.openPlatformHomeService().refreshHomeData(sortedAppIds, 0);
            }
        });
        return false;
    }

    @Override
    @Deprecated
    public List<App> getAppsByPage(int pageIndex, int pageSize) {
        return new ArrayList();
    }

    /**
     * Asks the server for this one app, then returns whatever the cache holds for appId after that
     * call, or null.
     */
    @Override
    public App getAppFromServer(String appId) {
        AppCache appCache = this.appCache;
        List<String> appIdList = new ArrayList();
        appIdList.add(appId);
        AppCache.fetchAppsFromServer(appIdList);
        return appCache.apps.containsKey(appId) ? (App)appCache.apps.get(appId) : null;
    }

    @Override
    @Deprecated
    public App syncOneAppInfo(String appId) {
        return null;
    }

    /**
     * Market stages with corner-badge apps copied in for locatedCountry. If copying throws, the
     * uncopied stages are returned.
     */
    @Override
    public List<Stage> getMarketStage(String locatedCountry) {
        List<Stage> stageList = this.getStages(this.getAdapterService().getMarketStage());

        try {
            stageList = MarketStageUtil.copyCornerApps(stageList, locatedCountry);
        } catch (Exception e) {
            LogCatLog.e("AppManageServiceImpl", "角标应用添加到推荐失败,e=" + e.getMessage());
        }

        return stageList;
    }

    /**
     * Fetches one app's base info by RPC and returns the outcome, or null for a null appId. The
     * RPC's success flag, error code and message are always copied in. Returned entities are saved
     * through the cache. The cached App is attached when the cache now holds appId. When it does
     * not but some entities were updated, an app-data-changed broadcast is sent instead.
     */
    @Override
    public RpcAppModle getAppByRpc(String appId) {
        LogCatLog.d("AppManageServiceImpl", "api_test,appId=" + appId);
        RpcAppModle rpcAppModle = null;
        if (appId != null) {
            rpcAppModle = new RpcAppModle();
            List<String> appIdList = new ArrayList();
            appIdList.add(appId);
            RpcAppsModle rpcAppsModle = RpcPbUtil.getAppBaseInfos(VariableHolder.isPreOpenEnabled(), appIdList);
            rpcAppModle.setIsSuccess(rpcAppsModle.isSuccess());
            rpcAppModle.setErrorCode(rpcAppsModle.getErrorCode());
            rpcAppModle.setErrorMsg(rpcAppsModle.getErrorMsg());
            LogCatLog.d("AppManageServiceImpl", "api_test,response=" + rpcAppsModle);
            if (rpcAppsModle.appBaseInfos != null && rpcAppsModle.appBaseInfos.size() != 0) {
                List<AppEntity> appModels = OpenPlatformConverter.toPbAppEntities(rpcAppsModle.appBaseInfos, "");
                List<AppEntity> needUpAppEntityList = this.appCache.saveApps(appModels);
                if (this.appCache.containsApp(appId)) {
                    rpcAppModle.setAppInfo(this.appCache.getApp(appId));
                } else if (needUpAppEntityList != null && needUpAppEntityList.size() > 0) {
                    AppUpdater.sendAppDataChanged((List)null);
                }
            } else {
                rpcAppModle.setAppInfo(null);
            }
        }

        return rpcAppModle;
    }

    /**
     * Fetches appId from the server through the pack-info RPC, then wraps the cached App, if
     * present, together with the raw response. The response is null when the request failed or
     * threw.
     */
    @Override
    public AppServerModel getAppForMiddlePage(String appId) {
        AppServerModel returnAppServerModle = new AppServerModel();
        List<String> appIdList = new ArrayList();
        appIdList.add(appId);
        AppBaseInfoRes appBaseInfoRes = this.getAppsFromServer(appIdList);
        AppCache appCache = this.appCache;
        if (appCache.containsApp(appId)) {
            returnAppServerModle.setApp(appCache.getApp(appId));
        }

        returnAppServerModle.setAppBaseInfoRes(appBaseInfoRes);
        return returnAppServerModle;
    }

    /**
     * Builds the recent-apps list for the current user. With refreshHomeApps true, a list cached
     * for the user is returned as is. Otherwise the list is rebuilt from recentList, keeping only
     * market apps that are cached and not among the first 11 home apps. A list rebuilt with
     * refreshHomeApps false is stored in MarketCache for later calls.
     */
    @Override
    public List<App> getRecentApps(boolean refreshHomeApps) {
        MarketCache marketCache = this.marketCache;
        String userId = VariableHolder.getUserId6();
        List<App> childApps;
        if (marketCache.recentApps.containsKey(userId)) {
            childApps = marketCache.recentApps.get(userId);
        } else {
            childApps = null;
        }

        if (refreshHomeApps && childApps != null) {
            return childApps;
        } else {
            Set<String> allout = this.getMarketApps();
            this.recentList = this.getRecentList();
            childApps = new ArrayList();
            Map<String, App> homeAppsMap = new HashMap();
            List<App> homeApps = this.getHomeAppsFromLocal();
            if (homeApps != null && homeApps.size() > 0) {
                int maxShow = 0;
                Iterator homeAppIterator = homeApps.iterator();

                while(homeAppIterator.hasNext()) {
                    App copyApp = (App)homeAppIterator.next();
                    // The check runs before the add, and maxShow counts only valid apps. So at
                    // most 11 home apps (counts 0 to 10) are excluded from the recent list.
                    if (maxShow > 10) {
                        break;
                    }

                    if (copyApp != null && !TextUtils.isEmpty(copyApp.getAppId())) {
                        homeAppsMap.put(copyApp.getAppId(), copyApp);
                        ++maxShow;
                    }
                }
            }

            if (this.recentList != null && !this.recentList.isEmpty()) {
                synchronized(this.recentLock) {
                    Iterator recentIterator = this.recentList.iterator();

                    while(recentIterator.hasNext()) {
                        String appId = (String)recentIterator.next();
                        // Debug entries such as "appId-nbsn" are not market app ids, so this
                        // filter drops them.
                        if (this.checkShowRecentList(appId, allout) && !homeAppsMap.containsKey(appId) && this.appCache.containsApp(appId)) {
                            childApps.add(this.appCache.getApp(appId));
                        }
                    }
                }
            }

            if (!refreshHomeApps) {
                this.marketCache.recentApps.put(VariableHolder.getUserId6(), childApps);
            }

            return childApps;
        }
    }

    /**
     * A recent entry is shown only when it is not the one fixed excluded appId, resolves to an
     * App, and is one of the market apps.
     */
    private boolean checkShowRecentList(String appId, Set<String> allout) {
        return !TextUtils.equals(appId, "60000073") && this.getAppById(appId) != null && allout.contains(appId);
    }

    /**
     * Adds appId to the front of the recent list when the recent feature is on, a user is set, and
     * appId is not the excluded id. Debug entries containing "-" are always accepted. A plain id
     * must be a market app, or a small program not hidden from history. The market map is loaded
     * first, so that check sees current data.
     */
    @Override
    public void addRecentApp(String appId) {
        synchronized(this) {
            boolean needShow = false;
            if (!TextUtils.isEmpty(appId) && this.getAdapterService().getRecentFunctionConfig() && !TextUtils.equals(this.getUserId(), "-1")) {
                this.marketCache.getMarketAppMap(false);
                this.recentList = this.getRecentList();
                MarketCache marketCache = this.marketCache;
                if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, "60000073")) {
                    if (appId.contains("-")) {
                        needShow = true;
                    } else {
                        App copyApp = ServiceHelper.appManageService().getAppById(appId);
                        if (copyApp != null && (marketCache.marketApps.containsKey(appId) || copyApp.isSmallProgram() && !copyApp.checkHistoryHide())) {
                            needShow = true;
                        }
                    }
                }

                if (needShow) {
                    this.addAppIdToRecent(appId);
                }

            }
        }
    }

    /**
     * Records a debug-mode small program on the IO executor after its parameters pass validation.
     * Its model is stored under "appId-nbsn", the plain appId is flagged in debugModeApps, and the
     * model map is saved for the user. The recent list itself is not changed here;
     * smallProgramMoveToTop adds the matching entry.
     */
    @Override
    public void addRecentAppForDebugMode(final String appId, final String nbsn, final String nbsv, final String name, final String iconUrl, final String slogan, final String extra) {
        LogCatLog.d("AppManageServiceImpl", "addRecentAppForDebugMode appId:" + appId + ", nbsn:" + nbsn + ", nbsv:" + nbsv + ", name:" + name + ", iconUrl:" + iconUrl + ", slogan:" + slogan + ", extra:" + extra);
        if (SmallProUtil.isValidDebugParams(appId, nbsn, nbsv, name, iconUrl)) {
            TaskExecutor.executeIo(new TaskRunnable("AppManageServiceImpl") {
                @Override
                public final void doWork() {
                    RecentSmallProModel recentSmallProModel = new RecentSmallProModel();
                    recentSmallProModel.itemId = appId + "-" + nbsn;
                    recentSmallProModel.appId = appId;
                    recentSmallProModel.nbsv = nbsv;
                    recentSmallProModel.nbsn = nbsn;
                    recentSmallProModel.iconUrl = iconUrl;
                    recentSmallProModel.name = name;
                    recentSmallProModel.display = true;
                    recentSmallProModel.slogan = slogan;
                    recentSmallProModel.extra = extra;
                    AppManageServiceImpl.this.smallModelMap.put(recentSmallProModel.itemId, recentSmallProModel);
                    AppManageServiceImpl.this.debugModeApps.put(appId, appId);
                    SpCacheUtil.getInstance().saveSmallAppDisplay(AppManageServiceImpl.this.getUserId(), AppManageServiceImpl.this.smallModelMap);
                }
            });
        }

    }

    @Override
    @Deprecated
    public List<App> getThirdAppsFromLocal() {
        return new ArrayList();
    }

    @Override
    public void clearTimeLimitApp() {
    }

    /**
     * Removes one entry from the recent list on the IO executor and saves the list when something
     * was removed. For a debug entry the model is always dropped from smallModelMap, and the map
     * is saved even when the list did not hold the entry.
     */
    @Override
    public synchronized void deleteRecentApp(final String appId) {
        TaskExecutor.executeIo(new TaskRunnable("AppManageServiceImpl") {
            @Override
            public final void doWork() {
                synchronized(AppManageServiceImpl.this.recentLock) {
                    AppManageServiceImpl.this.recentList = AppManageServiceImpl.this.getRecentList();
                    if (AppManageServiceImpl.this.recentList != null && AppManageServiceImpl.this.recentList.contains(appId)) {
                        AppManageServiceImpl.this.recentList.remove(appId);
                        // The list is copied element by element before saving, so the DAO receives
                        // a new list and not recentList itself.
                        List<String> list = new ArrayList();

                        for(int i = 0; i < AppManageServiceImpl.this.recentList.size(); ++i) {
                            list.add(AppManageServiceImpl.this.recentList.get(i));
                        }

                        OpenplatformDaoHelper.saveRecentList(AppManageServiceImpl.this.getUserId(), list);
                    }
                }

                if (appId.contains("-")) {
                    // The flag stays while another debug entry of the same app is still recent.
                    String pureAppId = appId.substring(0, appId.indexOf("-"));
                    boolean hasDebugEntry = false;
                    synchronized(AppManageServiceImpl.this.recentLock) {
                        for (String recentAppId : AppManageServiceImpl.this.recentList) {
                            hasDebugEntry |= recentAppId != null && recentAppId.startsWith(pureAppId + "-");
                        }
                    }
                    if (!hasDebugEntry) {
                        AppManageServiceImpl.this.debugModeApps.remove(pureAppId);
                    }
                }

                AppManageServiceImpl.this.smallModelMap.remove(appId);
                SpCacheUtil.getInstance().saveSmallAppDisplay(AppManageServiceImpl.this.getUserId(), AppManageServiceImpl.this.smallModelMap);
            }
        });
    }

    /**
     * Reports true until initAndSyncApps has finished for the current login, and after that the
     * updater's own fetch flag.
     */
    @Override
    public boolean isFetchingHomeUrgentApps() {
        return !this.isInitAndSyncApps ? true : this.appUpdater.isFetchingApps;
    }

    @Override
    public boolean isAppInstalledById(String appId) {
        App app = this.getAppById(appId);
        return app != null && app.isInstalled();
    }

    @Override
    public boolean isAppAvailableById(String appId) {
        App app = this.getAppById(appId);
        return app != null && app.isAvailable();
    }

    /**
     * Looks up an App by id, reading through to the database and caching any App it creates. Empty
     * ids give null. Unlike installApplication, the new App is observed by the cache's own
     * observer.
     */
    @Override
    public App getAppById(String appId) {
        AppCache appCache = this.appCache;
        App app;
        if (TextUtils.isEmpty(appId)) {
            app = null;
        } else if (appCache.apps.containsKey(appId)) {
            app = appCache.apps.get(appId);
        } else {
            app = AppFactory.createApp(AppDao.getDao().getAppByAppId(appId));
            if (app != null) {
                app.addObserver(appCache.observer);
                appCache.apps.put(app.getAppId(), app);
            }
        }

        return app;
    }

    /**
     * Describes appId's install state for callers of this API. A cached App or a stored entity
     * gives install state, mapped status, version, and "microApp" only for native apps; an App
     * built from an entity is not cached. An id with neither but with a framework description
     * counts as an installed, online micro app. Anything else reports exist=false. An empty appId
     * returns the status object with no fields set.
     */
    @Override
    public ExtAppStatus getAppStatusByStage(String appId, String stageId) {
        ExtAppStatus status = new ExtAppStatus();
        if (!TextUtils.isEmpty(appId)) {
            App app = this.appCache.getApp(appId);
            if (app != null) {
                status.exist = true;
                status.status = app.isInstalled() ? "installed" : "uninstall";
                status.extStatus = this.convertAppStatus(app.getAppStatus());
                status.version = app.getVersion();
                status.type = app.getInstallerType() == AppInstallerTypeEnum.nativeApp ? "microApp" : "";
            } else {
                AppEntity appModel = AppDao.getDao().getAppByAppId(appId);
                if (appModel == null) {
                    if (AlipayApplication.getInstance().getMicroApplicationContext().findDescriptionByAppId(appId) == null) {
                        status.exist = false;
                        status.version = null;
                        return status;
                    }

                    status.exist = true;
                    status.status = "installed";
                    status.extStatus = "online";
                    status.type = "microApp";
                } else {
                    App apk = AppFactory.createApp(appModel);
                    status.exist = true;
                    status.status = apk.isInstalled() ? "installed" : "uninstall";
                    status.extStatus = this.convertAppStatus(apk.getAppStatus());
                    status.version = apk.getVersion();
                    status.type = apk.getInstallerType() == AppInstallerTypeEnum.nativeApp ? "microApp" : "";
                }
            }
        }

        return status;
    }

    /**
     * Maps app status to the strings callers see: OFFLINE is "offline", ONLINE is "online",
     * DOWNLOADING is "installing" and UNAVAILABLE is "uninstall". Null and any other status give
     * null.
     */
    private String convertAppStatus(AppStatus status) {
        if (status != null) {
            if (status.equals(AppStatus.OFFLINE)) {
                return "offline";
            }

            if (status.equals(AppStatus.ONLINE)) {
                return "online";
            }

            if (status.equals(AppStatus.DOWNLOADING)) {
                return "installing";
            }

            if (status.equals(AppStatus.UNAVAILABLE)) {
                return "uninstall";
            }
        }

        return null;
    }

    /**
     * Distinct, non-empty package paths of every stored app entity.
     */
    @Override
    public Set<String> getAppInstallPath() {
        HashSet<String> paths = new HashSet();
        List<AppEntity> appEntityList = AppDao.getDao().getAllApps();
        if (appEntityList != null) {
            Iterator entityIterator = appEntityList.iterator();

            while(entityIterator.hasNext()) {
                AppEntity appEntity = (AppEntity)entityIterator.next();
                if (appEntity != null && !TextUtils.isEmpty(appEntity.getPkgPath())) {
                    paths.add(appEntity.getPkgPath());
                }
            }
        }

        return paths;
    }

    /**
     * Runs once per user per app version. The preinstalled stages are copied for the user and a
     * remote fetch is forced before the user is marked as seen, so a failed copy is retried on the
     * next login.
     */
    private synchronized void initDefaultStage() {
        if (OpenplatformConfig.getInstance().isUserFirstLoginThisVersion(this.getUserId())) {
            OpenplatformDaoHelper.copyPreinstallStages(this.getUserId());
            this.forceToFetchAppsFromRemote(true);
            OpenplatformConfig.getInstance().setUserLoginThisVersion(this.getUserId());
        }
    }

    /**
     * Only ever sets the need-fetch flag. A false or null argument leaves the flag as it is, and a
     * null Boolean throws when unboxed.
     */
    private void forceToFetchAppsFromRemote(Boolean forceGet) {
        if (forceGet) {
            OpenplatformConfig.getInstance().setNeedFetchApps(true);
        }

    }

    private OpenplatformAdapterService getAdapterService() {
        return ServiceHelper.openplatformAdapterService();
    }

    private String getUserId() {
        return VariableHolder.getUserId6();
    }

    /**
     * Market app ids minus those on the home page, where home means the first appHomeMaxShowNum
     * home apps. The set comes from getMarketApps, so removing from it touches no shared state.
     */
    @Override
    public Set<String> getAllAppsForHome() {
        List<App> homeChildApps = this.getHomeAppsFromLocal();
        Set<String> marketAppSet = this.getMarketApps();
        if (homeChildApps != null && !homeChildApps.isEmpty()) {
            Iterator homeAppIterator = homeChildApps.iterator();

            while(homeAppIterator.hasNext()) {
                App app = (App)homeAppIterator.next();
                if (app != null && !TextUtils.isEmpty(app.getAppId()) && marketAppSet.contains(app.getAppId())) {
                    marketAppSet.remove(app.getAppId());
                }
            }
        }

        LogCatLog.i("AppManageServiceImpl", "getAllAppsForHome size=" + marketAppSet.size());
        return marketAppSet;
    }

    /**
     * Returns a launch entry for each requested app that is present, not hidden, and stored with a
     * status other than "offline". Requests without an appId are skipped. Each entry starts with
     * the stored icon, the name and a default startapp scheme. With a stage code, the app is
     * returned only if that stage shows it, and then uses the stage's icon and name. The stage's
     * schema is used when it starts with "alipays:". The stage code "indexStage" stands for the
     * market stage.
     */
    @Override
    public List<IntelligentOutMode> queryIntelligentApps(List<IntelligentInMode> inModeList) {
        List<IntelligentOutMode> out = new ArrayList();
        if (inModeList != null && inModeList.size() != 0) {
            Iterator inModeIterator = inModeList.iterator();

            while(inModeIterator.hasNext()) {
                IntelligentInMode inMode = (IntelligentInMode)inModeIterator.next();
                if (TextUtils.isEmpty(inMode.getAppId())) {
                    continue;
                }

                if (ChannelConfigUtils.isHiddenApp(inMode.getAppId())) {
                    LogCatLog.d("AppManageServiceImpl", "ChannelConfigUtils.isBannedApp, appId:" + inMode.getAppId());
                    continue;
                }

                LogCatLog.d("AppManageServiceImpl", "appId:" + inMode.getAppId() + " ; stageCode:" + inMode.getStageCode());
                AppEntity model = AppDao.getDao().getAppByAppId(inMode.getAppId());
                if (model != null && !"offline".equalsIgnoreCase(model.getStatus())) {
                    IntelligentOutMode outModel = new IntelligentOutMode();
                    outModel.setAppId(inMode.getAppId());
                    outModel.setIconUrl(model.getIconUrl());
                    outModel.setName(model.getName());
                    outModel.setSchemaUrl("alipays://platformapi/startapp?appId=" + inMode.getAppId());
                    if (!TextUtils.isEmpty(inMode.getStageCode())) {
                        String stageCode = inMode.getStageCode();
                        if (TextUtils.equals("indexStage", inMode.getStageCode())) {
                            stageCode = this.getAdapterService().getMarketStage();
                        }

                        // with a stage code, only apps shown in that stage are returned
                        List<AppStageInfo> stages = OpenplatformDaoHelper.getAppShowsByParentStage(this.getUserId(), stageCode);
                        if (stages != null && stages.size() > 0) {
                            Iterator stageInfoIterator = stages.iterator();

                            while(stageInfoIterator.hasNext()) {
                                AppStageInfo stageInfo = (AppStageInfo)stageInfoIterator.next();
                                if (TextUtils.equals(stageInfo.appId, inMode.getAppId())) {
                                    outModel.setIconUrl(stageInfo.iconUrl);
                                    outModel.setName(stageInfo.name);
                                    if (!TextUtils.isEmpty(stageInfo.stageSchemaUri) && stageInfo.stageSchemaUri.startsWith("alipays:")) {
                                        outModel.setSchemaUrl(stageInfo.stageSchemaUri);
                                    }

                                    out.add(outModel);
                                    break;
                                }
                            }
                        }
                    } else {
                        out.add(outModel);
                    }
                }
            }
        }

        return out;
    }

    @Override
    public List<GlobalSearchModel> getGlobalSearchModel(List<IntelligentInMode> inModeList) {
        List<GlobalSearchModel> list = GlobalSearchUtil.buildGlobalSearchModels(this.getUserId(), inModeList);
        return list;
    }

    /**
     * Map from appId to the NebulaVersion extra for stored H5 apps whose launchMode extra is
     * "NebulaApp".
     */
    @Override
    public Map<String, String> queryNeburaApps() {
        Map out = new HashMap();
        List<AppEntity> listApp = AppDao.getDao().getAllApps();
        if (listApp != null) {
            Iterator entityIterator = listApp.iterator();

            while(entityIterator.hasNext()) {
                AppEntity model = (AppEntity)entityIterator.next();
                if (AppInstallerTypeEnum.getEnum(model.getInstallerType()) == AppInstallerTypeEnum.H5App) {
                    Map extra = model.getExtra();
                    if (extra != null && TextUtils.equals((CharSequence)extra.get("launchMode"), "NebulaApp")) {
                        out.put(model.getAppId(), extra.get("NebulaVersion"));
                    }
                }
            }
        }

        return out;
    }

    /**
     * Versions of all stored H5 apps by appId, or an empty map while the log-upload close switch
     * is on.
     */
    @Override
    public Map<String, String> queryH5AppsVersion() {
        Map<String, String> out = new HashMap();
        if (ConfigServiceUtil.isH5LogUploadCloseSwitchOn()) {
            LogCatLog.d("AppManageServiceImpl", "getH5LogConfigCloseSwitch is open");
            return out;
        } else {
            List<AppEntity> listApp = AppDao.getDao().getAllApps();
            if (listApp != null) {
                Iterator entityIterator = listApp.iterator();

                while(entityIterator.hasNext()) {
                    AppEntity model = (AppEntity) entityIterator.next();
                    if (AppInstallerTypeEnum.getEnum(model.getInstallerType()) == AppInstallerTypeEnum.H5App) {
                        out.put(model.getAppId(), model.getVersion());
                    }
                }
            }

            return out;
        }
    }

    /**
     * Sends one combined base-info and pack-info request for appIds on the Android platform, with
     * the pre-open flag taken from VariableHolder. On a successful reply the app infos are saved
     * into the cache. The raw response is returned whether or not it succeeded, and may be null.
     */
    @Override
    public AppBaseInfoRes mergeRpcHandler(int reqType, List<String> appIds, PackInfoReq packInfoReq) {
        AppBaseInfoReq baseInfoReq = new AppBaseInfoReq();
        BaseInfoReq pbRpcAppReq = new BaseInfoReq();
        pbRpcAppReq.platform = "ANDROID";
        pbRpcAppReq.pre = VariableHolder.isPreOpenEnabled();
        pbRpcAppReq.appIds = appIds;
        baseInfoReq.baseInfoReq = pbRpcAppReq;
        baseInfoReq.packInfoReq = packInfoReq;
        baseInfoReq.reqType = reqType;
        AppBaseInfoRes appBaseInfoRes = RpcPbUtil.queryAppInfo2(baseInfoReq);
        if (RpcPbUtil.isAppInfoSuccess(appBaseInfoRes)) {
            List<AppEntity> appModels = OpenPlatformConverter.toAppEntities(appBaseInfoRes.appBaseInfos, "");
            this.appCache.saveApps(appModels);
        }

        if (appBaseInfoRes != null) {
            LogCatLog.d("AppManageServiceImpl", "getServerApp appBaseInfoRes :" + JSON.toJSONString(appBaseInfoRes));
        }

        return appBaseInfoRes;
    }

    /**
     * Builds the pack-info request through H5Service and sends it with request type 0. On success
     * the returned pack JSON is saved. Null or empty input, and any exception, give null.
     */
    private AppBaseInfoRes getAppsFromServer(List<String> appIds) {
        AppBaseInfoRes appsFromServerInfo = null;
        if (appIds != null && !appIds.isEmpty()) {
            LogCatLog.d("AppManageServiceImpl", "getAppsFromServer" + appIds.toString());
            H5Service h5Service = ServiceHelper.h5Service();

            try {
                PackInfoReq packInfoReq = h5Service.generatePackInfoReq(appIds);
                appsFromServerInfo = this.mergeRpcHandler(0, appIds, packInfoReq);
                if (RpcPbUtil.isAppInfoSuccess(appsFromServerInfo)) {
                    OpenPlatformConverter.toAppEntities(appsFromServerInfo.appBaseInfos, "");
                    h5Service.savePackJson(appsFromServerInfo.packJson);
                }
            } catch (Exception e) {
                LogCatLog.e("AppManageServiceImpl", "getAppsFromServer" + e.getMessage());
                appsFromServerInfo = null;
            }

            return appsFromServerInfo;
        } else {
            return appsFromServerInfo;
        }
    }

    /**
     * Ids of every app in every visible market stage, with the market stages built by getStages.
     */
    @Override
    public Set<String> getMarketApps() {
        List<Stage> marketStages = this.getStages(this.getAdapterService().getMarketStage());
        Set<String> mapForMarket = new HashSet();
        if (marketStages != null) {
            Iterator stageIterator = marketStages.iterator();

            while(stageIterator.hasNext()) {
                Stage marketStage = (Stage)stageIterator.next();
                if (marketStage.getApps() != null && !marketStage.getApps().isEmpty()) {
                    Iterator appIterator = marketStage.getApps().iterator();

                    while(appIterator.hasNext()) {
                        App app = (App)appIterator.next();
                        mapForMarket.add(app.getAppId());
                    }
                }
            }
        }

        LogCatLog.i("AppManageServiceImpl", "getAllAppsForHome size=" + mapForMarket.size());
        return mapForMarket;
    }

    /**
     * Stored home grid items without hidden ones, capped at appHomeMaxShowNum. A capped result is
     * a subList view over the filtered list.
     */
    @Override
    public List<HomeGridAppItem> getCacheGridItems() {
        List<HomeGridAppItem> gridItemList = FilterAppsUtil.removeHiddenGridItems(OpenplatformDaoHelper.getCacheGridItems());
        if (gridItemList != null && !gridItemList.isEmpty() && gridItemList.size() > VariableHolder.appHomeMaxShowNum) {
            gridItemList = gridItemList.subList(0, VariableHolder.appHomeMaxShowNum);
        }

        return gridItemList;
    }

    /**
     * Tries a full login-stage refresh first. Only when that fails does it fetch the simple app
     * info and let LanguageCache relabel the stages from it.
     */
    @Override
    public boolean changeStageLanguage() {
        if (this.refreshLanguage()) {
            return true;
        } else {
            LogCatLog.d("AppManageServiceImpl", "changeStageLanguage start!");
            PBClientSimpleAppRes simpleAppRes = RpcPbUtil.getSimpleAppInfo(VariableHolder.isPreOpenEnabled());
            return this.languageCache.changeStageLanguage(simpleAppRes);
        }
    }

    /**
     * Re-fetches all login stages after clearing their refresh times, so every stage is fetched
     * again. languageCache.ready stays true for the whole run, which makes
     * getHomeUrgentAppsFromRemote skip its own fetch meanwhile. Both flags are cleared on success
     * and on failure. The result is true only if no exception was thrown.
     */
    private boolean refreshLanguage() {
        this.forceToFetchAppsFromRemote(true);
        LanguageCache languageCache = this.languageCache;
        languageCache.ready = true;

        try {
            this.cleanStageRefreshTime();
            this.reportUserRank(true);
            this.reporter.reporting = true;
            this.appUpdater.fetchLoginStages(this.appCache, this.marketCache, this.stageChangedListener);
            this.reporter.reporting = false;
            languageCache.ready = false;
        } catch (Exception e) {
            this.reporter.reporting = false;
            LogCatLog.e("AppManageServiceImpl", "refreshLanguage failed ", e);
            languageCache.ready = false;
            return false;
        }

        return true;
    }

    /**
     * Reports whether the HCF app is installed. A cached or stored app that is not installed
     * starts downloading on the IO executor, and this call still answers false right away. An
     * unknown id also gives false, with a null app.
     */
    @Override
    public HcfCheckModel checkHCFApp(String appId) {
        HcfCheckModel hcfCheckModel = new HcfCheckModel();
        final App app = this.getAppById(appId);
        hcfCheckModel.setApp(app);
        if (app == null) {
            hcfCheckModel.setInstalled(false);
            return hcfCheckModel;
        } else if (app.isInstalled()) {
            hcfCheckModel.setInstalled(true);
            return hcfCheckModel;
        } else {
            hcfCheckModel.setInstalled(false);
            TaskExecutor.executeIo(new TaskRunnable("AppManageServiceImpl") {
                @Override
                public final void doWork() {
                    app.downloadApp();
                }
            });
            return hcfCheckModel;
        }
    }

    /**
     * Picks home apps to swap for market apps, from a server reply. Key 0 maps to the apps to
     * replace and key 1 to their replacements. To be replaced, an app must be among the first
     * appHomeMaxShowNum home apps and not among the first 11 recent entries. A replacement must be
     * a market app not already on the home page. Null is returned when either list starts or ends
     * empty, or no pair can be made.
     */
    @Override
    public Map<Integer, List<App>> hanleReplaceResp(ClientAppReplaceResp clientAppReplaceResp) {
        List<String> needReplaceApps = clientAppReplaceResp.needReplaceApps;
        List<String> replaceApps = clientAppReplaceResp.replaceApps;
        List<String> operationApps = clientAppReplaceResp.operationApps;
        if (needReplaceApps != null && !needReplaceApps.isEmpty() && replaceApps != null && !replaceApps.isEmpty()) {
            String currentUserId = this.getUserId();
            Set<String> homeStageAppIds = new HashSet();
            Set<String> top3AppIds = new HashSet();
            Set<String> allAppIds = new HashSet();
            String secStageCode = this.getAdapterService().getMarketStage();
            // Rebuilds, from stored data, the market stages that getStages would produce, with
            // visibility checks on. The first pass collects the home ids and all market ids.
            Map<String, AppStageInfo> appStages = OpenplatformDaoHelper.getAppShowsByPrarentStage(currentUserId, secStageCode);
            List<StageViewEntity> stageViews = OpenplatformDaoHelper.getStageViewsByParStageCode(currentUserId, secStageCode);
            if (stageViews != null) {
                int count = 0;
                Iterator stageViewIterator = stageViews.iterator();

                while(stageViewIterator.hasNext()) {
                    StageViewEntity stageViewEntity = (StageViewEntity)stageViewIterator.next();
                    if (!TextUtils.isEmpty(stageViewEntity.getAppList())) {
                        List appList = new ArrayList();

                        try {
                            appList = JSON.parseArray(stageViewEntity.getAppList(), String.class);
                        } catch (Exception e) {
                            LogCatLog.e("AppManageServiceImpl", "getAppsForStage :parseArray error, secStageCode:" + stageViewEntity.getSecondStageCode());
                        }

                        List<AppStageInfo> stageAppList = new ArrayList();
                        if (appList != null && !appList.isEmpty()) {
                            Iterator appIdIterator = ((List)appList).iterator();

                            while(appIdIterator.hasNext()) {
                                String appId = (String)appIdIterator.next();
                                if (appStages.containsKey(appId)) {
                                    stageAppList.add(appStages.get(appId));
                                }
                            }
                        }

                        List<App> apps = this.appCache.loadAppsForStages(stageAppList, true);
                        if (!apps.isEmpty()) {
                            apps = FilterAppsUtil.removeOfflineApps(FilterAppsUtil.removeHiddenApps(apps));
                            if (apps != null && !apps.isEmpty()) {
                                Iterator appIterator = ((List)apps).iterator();

                                while(appIterator.hasNext()) {
                                    App app = (App)appIterator.next();
                                    if (app != null && !TextUtils.isEmpty(app.getAppId())) {
                                        String isHome = this.getAdapterService().getAppHomeSubStage();
                                        String stageCode = stageViewEntity.getSecondStageCode();
                                        // count runs across all stage views, but only apps of the
                                        // home sub-stage raise it. So homeStageAppIds holds at
                                        // most appHomeMaxShowNum ids.
                                        if (count < VariableHolder.appHomeMaxShowNum && TextUtils.equals(isHome, stageCode)) {
                                            homeStageAppIds.add(app.getAppId());
                                            ++count;
                                        }

                                        allAppIds.add(app.getAppId());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            try {
                this.recentList = this.getRecentList();
                if (this.recentList != null && this.recentList.size() > 0) {
                    synchronized(this.recentLock) {
                        int size = 0;
                        Iterator recentIterator = this.recentList.iterator();

                        while(recentIterator.hasNext()) {
                            String rappid = (String)recentIterator.next();
                            ++size;
                            top3AppIds.add(rappid);
                            // The break comes after the add, so the first 11 entries in recency
                            // order are protected, debug entries included.
                            if (size >= 11) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogCatLog.e("AppManageServiceImpl", "hanleReplaceResp getRecentList error:" + e.getMessage());
            }

            // only home apps that were not used recently may be replaced
            Iterator appIdIterator = needReplaceApps.iterator();

            String appId;
            while(appIdIterator.hasNext()) {
                appId = (String)appIdIterator.next();
                // Removing through the iterator edits the list held by the reply object.
                if (!homeStageAppIds.contains(appId) || top3AppIds.contains(appId)) {
                    appIdIterator.remove();
                }
            }

            if (needReplaceApps.isEmpty()) {
                return null;
            } else {
                // replacements must be market apps that are not on the home stage yet
                appIdIterator = replaceApps.iterator();

                while(appIdIterator.hasNext()) {
                    appId = (String)appIdIterator.next();
                    // Operation apps are filtered by the same rule just below.
                    if (!allAppIds.contains(appId) || homeStageAppIds.contains(appId)) {
                        appIdIterator.remove();
                    }
                }

                if (replaceApps.isEmpty()) {
                    return null;
                } else {
                    if (operationApps != null && !operationApps.isEmpty()) {
                        appIdIterator = operationApps.iterator();

                        while(appIdIterator.hasNext()) {
                            appId = (String)appIdIterator.next();
                            if (!allAppIds.contains(appId) || homeStageAppIds.contains(appId)) {
                                appIdIterator.remove();
                            }
                        }
                    }

                    List<App> needReplaceAppsList = new ArrayList();
                    List<App> replaceAppsList = new ArrayList();
                    List<App> operationAppsList = new ArrayList();
                    Iterator idIterator = needReplaceApps.iterator();

                    String replaceAppId;
                    while(idIterator.hasNext()) {
                        // Apps missing from the cache are dropped. The sizes used below are
                        // counted after this step.
                        replaceAppId = (String)idIterator.next();
                        if (this.appCache.containsApp(replaceAppId)) {
                            needReplaceAppsList.add(this.appCache.getApp(replaceAppId));
                        }
                    }

                    idIterator = replaceApps.iterator();

                    while(idIterator.hasNext()) {
                        replaceAppId = (String)idIterator.next();
                        if (this.appCache.containsApp(replaceAppId)) {
                            replaceAppsList.add(this.appCache.getApp(replaceAppId));
                        }
                    }

                    if (operationApps != null && !operationApps.isEmpty()) {
                        idIterator = operationApps.iterator();

                        while(idIterator.hasNext()) {
                            replaceAppId = (String)idIterator.next();
                            if (this.appCache.containsApp(replaceAppId)) {
                                operationAppsList.add(this.appCache.getApp(replaceAppId));
                            }
                        }
                    }

                    // replaceSize is min(needReplaceAppsList, replaceAppsList, 3). For example, 5
                    // and 2 give 2, and 4 and 6 give 3.
                    int replaceSize = 0;
                    if (needReplaceAppsList.size() > replaceAppsList.size()) {
                        replaceSize = replaceAppsList.size();
                    } else {
                        replaceSize = needReplaceAppsList.size();
                    }

                    if (replaceSize > 3) {
                        replaceSize = 3;
                    }

                    if (replaceSize == 0) {
                        return null;
                    } else {
                        // Both lists are subList views over the lists built above. Pairs are made
                        // by position: the first app to replace pairs with the first replacement.
                        List<App> needList = needReplaceAppsList.subList(0, replaceSize);
                        List<App> repalceList = replaceAppsList.subList(0, replaceSize);
                        // an operation app takes the last replacement slot
                        if (operationAppsList.size() > 0) {
                            repalceList.set(repalceList.size() - 1, operationAppsList.get(0));
                        }

                        Map<Integer, List<App>> replaceMap = new HashMap();
                        replaceMap.put(0, needList);
                        replaceMap.put(1, repalceList);
                        return replaceMap;
                    }
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public String getTimeLimitApp() {
        return VariableHolder.timeLimitAppId;
    }

    @Override
    public JsApiHandler getJsApiHandler() {
        return this.jsApiHandler;
    }

    /**
     * Forwards any notification from an observed App to this service's observers.
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        this.notifyToObserver(arg0, arg1);
    }

    /**
     * Moves appId to the front of the stored recent list and saves it, keeping at most 100
     * entries. For example, a full list of 100 gets a new id: it is cut to its first 99, and the
     * id is put in front, giving 100 again. An id already present is first removed, so a list
     * never holds the same id twice.
     */
    private void addAppIdToRecent(String appId) {
        synchronized(this.recentLock) {
            this.recentList = this.getRecentList();
            if (this.recentList == null) {
                this.recentList = new ArrayList();
            }

            if (this.recentList.contains(appId)) {
                this.recentList.remove(appId);
            }

            if (this.recentList.size() >= 100) {
                this.recentList = this.recentList.subList(0, 99);
            }

            this.recentList.add(0, appId);
            LogCatLog.d("AppManageServiceImpl", "addRecentApp appId:" + appId);
            List<String> list = new ArrayList();

            for(int i = 0; i < this.recentList.size(); ++i) {
                list.add(this.recentList.get(i));
            }

            // The saved copy is also uploaded as the user's history when the config says the
            // upload is due for this list size.
            OpenplatformDaoHelper.saveRecentList(this.getUserId(), list);
            if (OpenplatformConfig.getInstance().checkNeedUpLoadRecentList(this.getUserId(), list.size())) {
                UserHistoryAppsUtil.uploadHistoryApps(list, this.getUserId());
            }
        }
    }

    /**
     * Returns the in-memory recent list, loading it from the database the first time after
     * isRecentInit is cleared. During the load, debugModeApps is refilled from stored debug
     * entries and smallModelMap is reloaded from SpCacheUtil. This keeps the three structures
     * consistent for the same user.
     */
    private List<String> getRecentList() {
        if (!this.isRecentInit) {
            synchronized(this.recentLock) {
                this.recentList = OpenplatformDaoHelper.getRecentList(this.getUserId());
                Iterator recentIterator = this.recentList.iterator();

                // debug-mode entries are stored as "appId-nbsn"
                while(recentIterator.hasNext()) {
                    String appId = (String)recentIterator.next();
                    if (!TextUtils.isEmpty(appId) && appId.contains("-")) {
                        // The plain appId is the text before the first "-". For example, "A-x"
                        // flags "A", and an entry starting with "-" flags nothing.
                        String pureAppId = appId.substring(0, appId.indexOf("-"));
                        if (!TextUtils.isEmpty(pureAppId)) {
                            this.debugModeApps.put(pureAppId, pureAppId);
                        }
                    }
                }

                this.smallModelMap = SpCacheUtil.getInstance().getSmallAppDisplay(this.getUserId());
                this.isRecentInit = true;
                return this.recentList;
            }
        } else {
            return this.recentList;
        }
    }

    /**
     * Lists recent small programs for the JS layer as {data, success, resultMessage}, in
     * recent-list order. The list is read straight from the database, not from recentList. Ids
     * that resolve to an App must be small programs not hidden from history or by channel config.
     * Ids that do not resolve, such as debug entries, are shown only if smallModelMap holds a
     * model for them.
     */
    @Override
    public JSONObject getSmallProgramList() {
        List<String> recentList = OpenplatformDaoHelper.getRecentList(this.getUserId());
        this.marketCache.getMarketAppMap(false);
        List<RecentSmallProModel> recentSmallProModelList = new ArrayList();
        int index = 0;
        Iterator recentIterator = recentList.iterator();

        while(recentIterator.hasNext()) {
            String mPreRecentAppId = (String)recentIterator.next();
            App app = this.getAppById(mPreRecentAppId);
            RecentSmallProModel smallModel;
            if (app != null && app.isSmallProgram() && !app.checkHistoryHide()) {
                smallModel = new RecentSmallProModel();
                smallModel.itemId = app.getAppId();
                smallModel.appId = app.getAppId();
                smallModel.iconUrl = app.getIconUrl("");
                smallModel.name = app.getName("");
                smallModel.display = app.isDisplay("");
                // Normal apps get a start URL without debug parameters, and inMarketStage is read
                // from the market map loaded above.
                smallModel.scheme = SmallProUtil.buildStartUrl(mPreRecentAppId, (String)null, (String)null);
                smallModel.inMarketStage = this.marketCache.marketApps.containsKey(app.getAppId());
                if (!ChannelConfigUtils.isHiddenApp(app.getAppId())) {
                    LogCatLog.d("AppManageServiceImpl", "getSmallProgramList ,index=" + index + ":recentSmallProModel:" + com.alibaba.fastjson.JSONObject.toJSONString(smallModel));
                    recentSmallProModelList.add(smallModel);
                    ++index;
                } else {
                    LogCatLog.d("AppManageServiceImpl", "ChannelConfigUtils.isBannedApp, appId:" + app.getAppId());
                }
            } else if (app == null) {
                // Makes sure smallModelMap has been loaded for the user before it is read.
                this.getRecentList();
                if (this.smallModelMap.containsKey(mPreRecentAppId)) {
                    smallModel = (RecentSmallProModel)this.smallModelMap.get(mPreRecentAppId);
                    if (TextUtils.isEmpty(smallModel.itemId)) {
                        smallModel.itemId = smallModel.appId;
                    }

                    // Debug models get a start URL carrying their nbsn and nbsv. An empty itemId
                    // falls back to the appId first.
                    smallModel.scheme = SmallProUtil.buildStartUrl(smallModel.appId, smallModel.nbsn, smallModel.nbsv);
                    recentSmallProModelList.add(smallModel);
                    LogCatLog.d("AppManageServiceImpl", "getSmallProgramList ,index=" + index + ":recentSmallProModel:" + com.alibaba.fastjson.JSONObject.toJSONString(smallModel));
                    ++index;
                    LogCatLog.d("AppManageServiceImpl", "SpCacheUtil, appId:" + mPreRecentAppId + "; " + ((RecentSmallProModel)this.smallModelMap.get(mPreRecentAppId)).toString());
                }
            }
        }

        return buildResult(JSONArray.parseArray(JSONArray.toJSONString(recentSmallProModelList)), true, "");
    }

    private JSONObject buildResult(Object data, Boolean success, String errorInfo) {
        JSONObject result = new JSONObject();
        result.put("data", data);
        result.put("success", success);
        result.put("resultMessage", errorInfo);
        return result;
    }

    /**
     * Moves a small program to the front of the recent list. With an nbsn, the entry stored is
     * "appId-nbsn". An empty appId, or any exception such as a null parameter, gives success
     * false; otherwise true with no data. Unlike addRecentApp, this skips the feature-config and
     * market checks.
     */
    @Override
    public JSONObject smallProgramMoveToTop(JSONObject parameter) {
        try {
            String appId = parameter.getString("appId");
            String nbsn = "";
            if (parameter.containsKey("nbsn")) {
                nbsn = parameter.getString("nbsn");
            }

            if (TextUtils.isEmpty(appId)) {
                return this.buildResult(null, false, "");
            } else {
                if (!TextUtils.isEmpty(nbsn)) {
                    this.addAppIdToRecent(appId + "-" + nbsn);
                } else {
                    this.addAppIdToRecent(appId);
                }

                return this.buildResult(null, true, "");
            }
        } catch (Exception e) {
            LogCatLog.e("AppManageServiceImpl", "appId is null");
            return this.buildResult(null, false, "");
        }
    }

    /**
     * Refreshes the given parent stages on the RPC executor, fetching only those due for a
     * refresh.
     */
    @Override
    public void updateParentStages(final String[] parentCodes) {
        TaskExecutor.executeRpc(new TaskRunnable("AppManageServiceImpl") {
            @Override
            public final void doWork() {
                List<PBStageCode> stageCodes = AppUpdater.getStagesToRefresh(parentCodes);
                if (stageCodes != null && stageCodes.size() > 0) {
                    AppManageServiceImpl.this.appUpdater.fetchStagesFromRemote(stageCodes, true, false, AppManageServiceImpl.this.appCache, AppManageServiceImpl.this.marketCache, AppManageServiceImpl.this.stageChangedListener);
                }

            }
        });
    }

    /**
     * Builds the caches, reporter, JS handler and updater that every other method depends on, and
     * sets up the pre-open flags. The cache is given this service so it can use it. The
     * language-change and country-change receivers are registered on the normal executor, so they
     * may be active only some time after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle params) {
        this.languageCache = new LanguageCache();
        this.marketCache = new MarketCache();
        this.reporter = new StageReporter();
        this.jsApiHandler = new PlatformJsHandler();
        this.appCache = new AppCache(this);
        this.appUpdater = new AppUpdater();
        VariableHolder.initPreFlags();
        this.getAdapterService();
        LogCatLog.d("AppManageServiceImpl", "start register listener");
        TaskExecutor.executeNormal(new TaskRunnable("AppManageServiceImpl") {
            @Override
            public final void doWork() {
                IntentFilter mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("com.alipay.mobile.language.CHANGE");
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().registerReceiver(AppManageServiceImpl.this.languageSettingReceiver, mIntentFilter);
                Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.eg.android.alipay.mobile.common.lbs.countrychanged");
                context.registerReceiver(AppManageServiceImpl.this.locationChangedReceiver, intentFilter);
                LogCatLog.d("AppManageServiceImpl", "register listener success");
            }
        });
        VariableHolder.refreshHomeMaxShowNum();
    }

    /**
     * Copies the preinstalled app entities into the app table.
     */
    private void initPreInstallAppInfo() {
        LogCatLog.d("AppManageServiceImpl", "initPreInstallAppInfo");
        OpenplatformDaoHelper.savePreAppEntitys(new AllAppInfoDao().getAppEntities());
        LogCatLog.d("AppManageServiceImpl", "initPreInstallAppInfo end");
    }

    /**
     * Loads the recent list when the recent feature is on. When the config asks for a download,
     * the server history is merged via UserHistoryAppsUtil. A successful download clears
     * isRecentInit, so the list is reloaded from the database. Failures are only logged.
     */
    private void initRecentList() {
        if (this.getAdapterService() != null && this.getAdapterService().getRecentFunctionConfig()) {
            try {
                if (OpenplatformConfig.getInstance().checkNeedDowloadRecentList(this.getUserId())) {
                    boolean isSuccess = UserHistoryAppsUtil.downloadHistoryApps(this.recentList, this.getUserId());
                    if (isSuccess) {
                        this.isRecentInit = false;
                        this.getRecentList();
                    }
                } else {
                    this.getRecentList();
                }
            } catch (Exception e) {
                LogCatLog.e("AppManageServiceImpl", "checkAndDowoloadRecentList failed ", e);
            }

        }
    }

    /**
     * Unregisters the two receivers that onCreate registered.
     */
    @Override
    protected void onDestroy(Bundle params) {
        Application application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        application.unregisterReceiver(this.languageSettingReceiver);
        application.unregisterReceiver(this.locationChangedReceiver);
    }

    /**
     * Notifies the home observer first and then each observer in the inherited list, on the
     * caller's thread. It is synchronized on this service, so notifications never overlap.
     */
    private synchronized void notifyToObserver(Observable o, Object arg) {
        if (homeObserver != null) {
            homeObserver.get().update(o, arg);
        }

        // Collections.synchronizedList wraps the inherited list and does not copy it; the loop
        // below iterates that same list.
        List copyOfObserve = Collections.synchronizedList(observers);
        if (copyOfObserve != null && !copyOfObserve.isEmpty()) {
            Iterator observerIterator = copyOfObserve.iterator();

            while(observerIterator.hasNext()) {
                Observer observer = (Observer)observerIterator.next();
                observer.update(o, arg);
            }
        }

    }

    /**
     * Like auth, this works on a throwaway ApkApp built from the given id, package name and flag,
     * never cached, and launches it with extParams.
     */
    @Override
    public void authAndLaunch(String appId, String packageName, boolean needAuthorize, Bundle extParams) {
        AppEntity appModel = new AppEntity();
        appModel.setAppId(appId);
        appModel.setPackageName(packageName);
        appModel.setNeedAuthorize(needAuthorize);
        App app = new ApkApp();
        app.setAppInfo(appModel);
        app.authAndLaunch(extParams);
    }
}
