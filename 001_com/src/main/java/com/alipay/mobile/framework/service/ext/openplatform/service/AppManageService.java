package com.alipay.mobile.framework.service.ext.openplatform.service;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.ExtAppStatus;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HcfCheckModel;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.modle.RpcAppModle;
import com.alipay.mobile.framework.service.ext.openplatform.ui.AddToHomeComponent;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * The app center: the apps (by id, from the local data or the server), the stages that show them
 * (the home grid, the market, the user's apps ...), the user's recent apps, and opening an app
 * with its authorization. Observers hear when apps or stages change; the home is told first.
 */
public abstract class AppManageService extends ExternalService {

    private final Observable mObservable = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };
    private volatile Observer mHomeObserver;

    public void addObserver(Observer observer) {
        if (observer != null) {
            mObservable.addObserver(observer);
        }
    }

    public void removeObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    /** The home's observer, told before the others. */
    public void addObserverForHome(Observer observer) {
        mHomeObserver = observer;
    }

    /** Tells the home, then the other observers, of a change (data: what changed). */
    protected void notifyAppsChanged(Object data) {
        Observer home = mHomeObserver;
        if (home != null) {
            home.update(mObservable, data);
        }
        mObservable.notifyObservers(data);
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

    public abstract void initConfig();

    public abstract boolean changeStageLanguage();

    // ---- stages ----

    public abstract List<Stage> getStages(String parentStage);

    public abstract List<Stage> getStagesCheckDisplay(String parentStage, boolean checkUserVisible);

    public abstract Stage getStageFromLocal(String secStageCode);

    public abstract Stage getStageFromLocalWithDisplay(String secStageCode, boolean checkUserVisible);

    public abstract List<Stage> getUserAppsFromLocal(String parentStage);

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

    // ---- recent apps ----

    public abstract List<App> getRecentApps(boolean refreshHomeApps);

    public abstract void deleteRecentApp(String appId);

    public abstract void addRecentAppForDebugMode(String appId, String nbsn, String nbsv, String name, String iconUrl,
                                                  String slogan, String extra);
}
