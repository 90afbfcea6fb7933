package com.alipay.mobile.framework.service.ext.openplatform.service;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.mobile.framework.app.IApplicationInstaller;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.ExtAppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.modle.AppServerModel;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HcfCheckModel;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentInMode;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentOutMode;
import com.alipay.mobile.framework.service.ext.openplatform.modle.RpcAppModle;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * The app center: the apps (by id, from the local data or the server), the stages that show them
 * (the home grid, the market, the user's apps ...), the user's recent apps, and opening an app
 * with its authorization. Observers hear when apps or stages change; the home is told first.
 */
public abstract class AppManageService extends ExternalService {

    /** The other observers, told after the home (the implementation's notifying reads them). */
    protected final List<Observer> observers = new ArrayList<Observer>();
    /** The home's observer, told first. */
    protected volatile WeakReference<Observer> homeObserver;

    public void addObserver(Observer observer) {
        if (observer != null) {
            synchronized (observers) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }
    }

    public void removeObserver(Observer observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /** The home's observer, told before the others. */
    public void addObserverForHome(Observer observer) {
        homeObserver = observer == null ? null : new WeakReference<Observer>(observer);
    }

    // ---- apps ----

    public abstract App getAppById(String appId);

    public abstract App getAppFromServer(String appId);

    public abstract RpcAppModle getAppByRpc(String appId);

    public abstract ExtAppStatus getAppStatusByStage(String appId, String stageId);

    public abstract HcfCheckModel checkHCFApp(String appId);

    /** Opens the app, asking the user to authorize it first when it needs that. */
    public abstract void authAndLaunch(String appId, String packageName, boolean needAuthorize, Bundle extParams);

    /** Opens the app's fallback (its web page ...) when it can't be opened itself. */
    public abstract void startFallBackApp(String appId, Bundle extras);

    public abstract Set<String> getAppInstallPath();

    public abstract Map<String, String> queryNeburaApps();

    public abstract Map<String, String> queryH5AppsVersion();

    public abstract Map<String, String> getAppDebugMode(String appId);

    public abstract Map<String, String> getAppDebugModeAndVersion(String appId);

    public abstract JSONObject getSmallProgramList();

    /** Moves the mini program of the parameter's appId (and nbsn) to the top of the recent apps; answers the JS result. */
    public abstract JSONObject smallProgramMoveToTop(JSONObject parameter);

    public abstract boolean isAppInstalledById(String appId);

    public abstract boolean isAppAvailableById(String appId);

    @Deprecated
    public abstract List<App> getAppsByPage(int pageIndex, int pageSize);

    @Deprecated
    public abstract App syncOneAppInfo(String appId);

    @Deprecated
    public abstract List<App> getThirdAppsFromLocal();

    /** The app and what the server says of it, for the page shown before the app opens. */
    public abstract AppServerModel getAppForMiddlePage(String appId);

    /** Asks the server for the apps' base infos (of the request type, with the package info) and keeps them. */
    public abstract AppBaseInfoRes mergeRpcHandler(int reqType, List<String> appIds, PackInfoReq packInfoReq);

    /** Applies the server's replacement of apps on the home; the changed apps by kind of change. */
    public abstract Map<Integer, List<App>> hanleReplaceResp(ClientAppReplaceResp clientAppReplaceResp);

    /** Installs the app, telling the callback how it went. */
    public abstract void installApplication(String appId, IApplicationInstaller.IApplicationInstallCallback callback, Bundle extraData);

    public abstract void autoUpdateApps();

    /** Asks the user to authorize the app, then tells the callback. */
    public abstract void auth(String appId, AuthorizeCallback authorizeCallback);

    public abstract void auth(String appId, AuthorizeCallback authorizeCallback, String authType);

    /** Handles the apps and stages pushed by the sync channel (a JSON list of messages); true when handled. */
    public abstract boolean handleSyncData(String message);

    /** The apps of the query that the user can open (their names, icons and schemes). */
    public abstract List<IntelligentOutMode> queryIntelligentApps(List<IntelligentInMode> inModeList);

    public abstract List<GlobalSearchModel> getGlobalSearchModel(List<IntelligentInMode> inModeList);

    // ---- user ----

    public abstract void requestUser();

    /** The signed-in user changed (or came back): reloads the user's apps, their data too when asked. */
    public abstract void requestUser(boolean refreshData);

    /** Loads the local apps and syncs them with the server (fetching from it when asked). */
    public abstract void initAndSyncApps(Boolean fetchFromS);

    /** Clears the refresh times of the stages cleaned at logout, so they are fetched again. */
    public abstract void cleanStageRefreshTime();

    /** Reports the user's order of the home apps to the server (always when forced). */
    public abstract boolean reportUserRank(boolean force);

    public abstract void initConfig();

    public abstract boolean changeStageLanguage();

    // ---- stages ----

    public abstract List<Stage> getStages(String parentStage);

    public abstract List<Stage> getStagesCheckDisplay(String parentStage, boolean checkUserVisible);

    public abstract Stage getStageFromLocal(String secStageCode);

    public abstract Stage getStageFromLocalWithDisplay(String secStageCode, boolean checkUserVisible);

    public abstract List<Stage> getUserAppsFromLocal(String parentStage);

    /** The stages of the market as shown in the located country. */
    public abstract List<Stage> getMarketStage(String locatedCountry);

    /** Asks the server for the stages under the parent stages again. */
    public abstract void updateParentStages(String[] parentCodes);

    public abstract void cleanRefreshTime(String[] parentStages);

    public abstract boolean getRpcForTool(String[] parentStages);

    // ---- home and market ----

    public abstract List<App> getHomeAppsFromLocal();

    public abstract Set<String> getAllAppsForHome();

    public abstract List<HomeGridAppItem> getCacheGridItems();

    public abstract Set<String> getMarketApps();

    /** Saves the user's home apps in their order (and which of them to update), reported as the type says. */
    public abstract boolean saveMineApps(List<String> sortedAppIds, List<String> needUpdateAppIds, int reportType);

    public abstract String getTimeLimitApp();

    public abstract void clearTimeLimitApp();

    public abstract boolean isFetchingHomeUrgentApps();

    public abstract void getHomeUrgentAppsFromRemote();

    public abstract AddToHomeComponent getAddHomeComponent(String appId, Context context);

    public abstract AddToHomeComponent getAddHomeComponent(String appId, Context context, int isOffset);

    public abstract JsApiHandler getJsApiHandler();

    public abstract void addAppToHomeStage(String appId);

    /** Adds the app to the home from inside the program (not asked for by the app). */
    public abstract void addAppToHomeStageForInside(String appId);

    public abstract void deleteComponentLog(String appId);

    public abstract boolean canAppAddToHomeStageWithAppId(String appId);

    // ---- recent apps ----

    public abstract List<App> getRecentApps(boolean refreshHomeApps);

    /** Puts the app first in the user's recent apps. */
    public abstract void addRecentApp(String appId);

    public abstract void deleteRecentApp(String appId);

    public abstract void addRecentAppForDebugMode(String appId, String nbsn, String nbsv, String name, String iconUrl,
                                                  String slogan, String extra);
}
