/*
 * A loading view for the home pull-down area that shows a HomeWidgetStageView of app entries. init
 * looks up AppManageService and calls loadDefaultData. bindAndRefresh registers this view as an
 * observer of the service once, then loads apps from the pull-down stage and converts each App
 * into a HomeGridAppItem for the stage view. Later MemoryAppsChangeNotify updates for that stage
 * reload it, onEvent forwards expose and pull-up events, and destroy removes the observer. Each
 * method first asks PatchProxy whether it handles the call and runs its own body only when it does
 * not.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.home.manager.BindTaobaoHelper;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.homefeeds.view.AbsHomeListLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HomePullDownDelegateView extends AbsHomeListLoadingView implements Observer {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first createTargetView call and returned again by every later call.
     */
    @Nullable
    HomeWidgetStageView stageView;

    /**
     * Null when the lookup in init fails; the observer and stage methods then do nothing.
     */
    @Nullable
    AppManageService appManageService;
    /**
     * True until the first bindAndRefresh, so this path adds the observer at most once per
     * instance.
     */
    boolean registerPending = true;

    @SuppressWarnings("unused")
    public HomePullDownDelegateView(Context context) {
        super(context);
        init();
    }

    @Override
    public void bindAndRefresh(String filter) {
        if (!PatchProxy.proxy(new Object[]{filter}, this, patchRedirect, false, "bindAndRefresh(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "bindAndRefresh");
            if (this.registerPending) {
                registerAppServiceNotification();
                this.registerPending = false;
            }
            loadDataFromStage();
        }
    }

    @Override
    public View createTargetView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "createTargetView()", new Class[0], View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Lazy creation keeps one stage view per instance however often the target view is
        // requested.
        if (this.stageView == null) {
            this.stageView = new HomeWidgetStageView(getContext());
        }
        return this.stageView;
    }

    @Override
    public void destroy() {
        // registerPending is not reset here, so a later bindAndRefresh does not add the observer
        // again.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported && this.appManageService != null) {
            LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "destroy.");
            this.appManageService.removeObserver(this);
        }
    }

    @Nullable
    public HomeWidgetStageView getmStageView() {
        return this.stageView;
    }

    void init() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            this.appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
            loadDefaultData();
        }
    }

    @Override
    public boolean isAntLoading() {
        return false;
    }

    void loadDataFromStage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadDataFromStage()", new Class[0], Void.TYPE).isSupported && this.appManageService != null) {
            LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "loadDataFromStage");
            List<Stage> stages = this.appManageService.getStagesCheckDisplay(AlipayHomeConstants.pullDownStageKey, true);
            if (stages != null) {
                for (Stage stage : stages) {
                    // Only stages whose code equals pullDownStage1Key are used; if several match,
                    // each sets data and the last one wins.
                    if (stage != null && AlipayHomeConstants.pullDownStage1Key.equals(stage.getStageCode())) {
                        List<App> appList = stage.getApps();
                        // A null or empty app list, or a stage view not yet created, leaves the
                        // current data untouched.
                        if (appList != null && this.stageView != null && appList.size() > 0) {
                            this.stageView.setData(convertData(appList));
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<HomeGridAppItem> convertData(List<App> apps) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apps}, this, patchRedirect, false, "convertData(java.util.List)", new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<HomeGridAppItem>) proxyResult.result;
        }
        List<HomeGridAppItem> items = new ArrayList<>();
        for (App app : apps) {
            HomeGridAppItem item = new HomeGridAppItem();
            item.appId = app.getAppId();
            item.appIconUrl = app.getIconUrl(AlipayHomeConstants.pullDownStageKey);
            item.appName = app.getName(AlipayHomeConstants.pullDownStageKey);
            item.localDrawableId = app.getLocalIconIdByStage(AlipayHomeConstants.pullDownStageKey);
            // The icon counts as remote when the app says so or no local drawable exists; for
            // example, a local id of -1 with isIconRemote false gives true.
            item.isIconRemote = app.isIconRemote(AlipayHomeConstants.pullDownStageKey) || item.localDrawableId == -1;
            item.jumpScheme = app.getStageSchemaUri(AlipayHomeConstants.pullDownStageKey);
            item.needTaobaoAcount = BindTaobaoHelper.checkNeedTaobaoAccount(app);
            // installerType stays unset when the app has none; otherwise it takes the enum
            // constant's name.
            if (app.getInstallerType() != null) {
                item.installerType = app.getInstallerType().name();
            }
            items.add(item);
        }
        return items;
    }

    void loadDefaultData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "loadDefaultData()", new Class[0], Void.TYPE).isSupported) {
            this.stageView.setData(buildDefaultItems());
        }
    }

    @SuppressWarnings("unchecked")
    private List<HomeGridAppItem> buildDefaultItems() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "buildDefaultItems()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<HomeGridAppItem>) proxyResult.result;
        }
        // The fallback list has a single fixed entry with a local icon and a name from resources.
        List<HomeGridAppItem> items = new ArrayList<>();
        HomeGridAppItem item = new HomeGridAppItem();
        item.isIconRemote = false;
        item.localDrawableId = R.drawable.my_app_collection_icon;
        item.appId = "68687164";
        item.appName = getContext().getResources().getString(R.string.widget_app_collection);
        item.installerType = "H5App";
        item.jumpScheme = "alipays://platformapi/startapp?appId=2018072560844004&chInfo=ch_appcenter";
        item.needTaobaoAcount = false;
        items.add(item);
        return items;
    }

    @Override
    public void onEvent(int event, String data) {
        if (!PatchProxy.proxy(new Object[]{event, data}, this, patchRedirect, false, "onEvent(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported && this.stageView != null) {
            // Events 1 and 2 trigger expose, 3 triggers pull-up, and any other code is ignored.
            switch (event) {
                case 1:
                case 2:
                    LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "onEvent expose.");
                    this.stageView.onExpose();
                    return;
                case 3:
                    LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "onEvent pullUp.");
                    this.stageView.onPullUp();
                    return;
                default:
                    return;
            }
        }
    }

    void registerAppServiceNotification() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "registerAppServiceNotification()", new Class[0], Void.TYPE).isSupported && this.appManageService != null) {
            this.appManageService.addObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument is ignored, and only a MemoryAppsChangeNotify whose parent stage code
        // equals pullDownStageKey reloads the stage.
        if (!PatchProxy.proxy(new Object[]{o, arg}, this, patchRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported && arg != null) {
            LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "update data.");
            if (arg instanceof MemoryAppsChangeNotify) {
                String stageCode = ((MemoryAppsChangeNotify) arg).getParentStageCode();
                LoggerFactory.getTraceLogger().debug("HomePullDownDelegateView", "MemoryAppsChangeNotify: parentStageCode =" + stageCode);
                if (TextUtils.equals(stageCode, AlipayHomeConstants.pullDownStageKey)) {
                    loadDataFromStage();
                }
            }
        }
    }
}
