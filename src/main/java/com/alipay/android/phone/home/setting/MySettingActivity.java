/*
 * Builds the settings list from app stages served by AppManageService and badges from the badge
 * service, plus two fixed rows for switching account and logging out. afterViews2 creates the
 * services, main-thread handler and adapter and shows the fixed rows; onStart then asks for fresh
 * stages, loads them on an IO thread and queries badges. Stage loads, observer notifications and
 * badge callbacks all end in onStageInfoUpdate2, which rebuilds every row and posts it to the
 * adapter on the main thread. The fields stages and badgeInfos keep the last data from each
 * source, so either source can rebuild the list alone.
 */
package com.alipay.android.phone.home.setting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.home.util.WalletVersionUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ThreadPoolExecutor;

@EActivity(resName = "activity_my_setting")
public class MySettingActivity extends BaseActivity implements BadgeProcessor.BadgeUpdateListener, Observer {
    public static ChangeQuickRedirect patchRedirect;
    @ViewById(resName = "setting_list")
    protected AUListView settingList;
    private SettingAdapter adapter;
    private AppManageService appManageService;
    private BadgeProcessor badgeProcessor;
    /**
     * Last badge map from the badge callback, keyed by app id. It is null until the first callback
     * and is emptied in onPause and onDestroy.
     */
    Map<String, BadgeInfo> badgeInfos;
    /**
     * Parent stage codes asked to refresh in onStart; it holds only the user config key, the same
     * key update() filters on.
     */
    private final String[] parentStageCodes = {AlipayHomeConstants.userConfigKey};
    private AuthService authService;
    /**
     * Main-looper handler created in afterViews2; adapter updates from any thread go through it.
     */
    private Handler handler;
    /**
     * Last non-empty stage list, written by the IO task and by update(), and reused when badges
     * arrive.
     */
    List<Stage> stages;
    /**
     * Resolved when the instance is created, so the IO executor below can be taken from it in the
     * next initializer.
     */
    private final TaskScheduleService taskScheduleService = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
    private final ThreadPoolExecutor ioExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
    private final String tag = "MySettingActivity";

    final void stageExecutor() {
        // When the ChangeQuickRedirect hook reports that it handled the call, the body is skipped.
        // Each method in this class starts with the same guard, and methods that return a value
        // return the hook's result instead.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "stageExecutor()", new Class[0], Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "stageExecutor");
            this.ioExecutor.execute(new LoadSettingStagesRunnable(this));
        }
    }

    /**
     * Models are built on whatever thread calls this, either the IO task, an observer notification
     * or the badge callback, and only setData is posted to the main thread. The handler must
     * already exist, so this relies on afterViews2 having run.
     */
    final void onStageInfoUpdate2(final List<Stage> stages2, final Map<String, BadgeInfo> map) {
        if (!PatchProxy.proxy(new Object[]{stages2, map}, this, patchRedirect, false, "onStageInfoUpdate(java.util.List,java.util.Map)", new Class[]{List.class, Map.class}, Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "onStageInfoUpdate");
            final List<SettingModel> models = getSettingModelList2(stages2, map);
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect $PatchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, $PatchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        MySettingActivity.this.adapter.setData(models);
                    }
                }
            });
        }
    }

    /**
     * Returns stage rows followed by the two local rows, or only the local rows when stages are
     * null, empty or yield no rows. Example: stages with 3 apps and 1 app give positions 17, 19,
     * 18, a divider, then 16 and a divider, then switch account and logout: eight models in all.
     */
    private List<SettingModel> getSettingModelList2(List<Stage> stages2, Map<String, BadgeInfo> badgeMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{stages2, badgeMap}, this, patchRedirect, false, "getSettingModelList(java.util.List,java.util.Map)", new Class[]{List.class, Map.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (stages2 == null || stages2.size() == 0) {
            SettingLogger.log(this.tag, "settingStages is empty");
        } else {
            List<SettingModel> settingModels = getSettingModelFormStage(stages2, badgeMap);
            // Stages whose app lists are all null or empty produce no rows, so the method falls
            // through to the local-only list.
            if (settingModels.size() > 0) {
                settingModels.addAll(getLocalStage2());
                return settingModels;
            }
        }
        return getLocalStage2();
    }

    /**
     * Turns each app of each stage into one row and closes every stage that has apps with a
     * divider. Null apps are skipped but still count toward appCount, so positions follow indices
     * in the original app list.
     */
    private List<SettingModel> getSettingModelFormStage(List<Stage> stages2, Map<String, BadgeInfo> badgeInfos2) {
        String phoneNumber;
        PatchProxyResult formStageResult = PatchProxy.proxy(new Object[]{stages2, badgeInfos2}, this, patchRedirect, false, "getSettingModelFormStage(java.util.List,java.util.Map)", new Class[]{List.class, Map.class}, List.class);
        if (formStageResult.isSupported) {
            return (List) formStageResult.result;
        }
        List<SettingModel> settingModels = new ArrayList<>();
        for (int i = 0; i < stages2.size(); i++) {
            List<App> apps = stages2.get(i).getApps();
            if (apps != null && !apps.isEmpty()) {
                int appCount = apps.size();
                for (int j = 0; j < appCount; j++) {
                    App app = apps.get(j);
                    if (app != null) {
                        SettingModel model = new SettingModel(2);
                        model.app = app;
                        model.appId = app.getAppId();
                        model.title = app.getName(AlipayHomeConstants.userConfigKey);
                        // For this app id the subtitle is the secured mobile number from the auth
                        // service, or a not-bound text when that number is empty.
                        if (TextUtils.equals(app.getAppId(), "20000802")) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getPhoneInfo()", new Class[0], String.class);
                            if (proxyResult.isSupported) {
                                phoneNumber = (String) proxyResult.result;
                            } else {
                                AuthService authService2;
                                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getAuthService()", new Class[0], AuthService.class);
                                if (proxyResult2.isSupported) {
                                    authService2 = (AuthService) proxyResult2.result;
                                } else {
                                    // The auth service is looked up once and cached in the field
                                    // for later rows and rebuilds.
                                    if (this.authService == null) {
                                        this.authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
                                    }
                                    authService2 = this.authService;
                                }
                                phoneNumber = authService2.getUserInfo().getSecuredMobileNumber();
                                if (TextUtils.isEmpty(phoneNumber)) {
                                    phoneNumber = getResources().getString(R.string.user_setting_phone_num_not_band);
                                }
                            }
                            model.subtitle = phoneNumber;
                        } else if (TextUtils.equals(app.getAppId(), "10000110")) {
                            LoggerFactory.getTraceLogger().debug("MySettingActivity", "APPID_ABOUT");
                            model.subtitle = getResources().getString(R.string.about_version, new Object[]{WalletVersionUtil.handleVersion2()});
                        } else {
                            model.subtitle = app.getDesc(AlipayHomeConstants.userConfigKey);
                        }
                        // Badges are matched by app id; without a map or a matching key the row
                        // has no badge.
                        if (badgeInfos2 != null && badgeInfos2.containsKey(model.appId)) {
                            model.badgeInfo = badgeInfos2.get(model.appId);
                        }
                        // position of the item inside its group: single, first, last or middle
                        if (appCount == 1) {
                            model.positionType = 16;
                        } else if (j == 0) {
                            model.positionType = 17;
                        } else if (j == appCount - 1) {
                            model.positionType = 18;
                        } else {
                            model.positionType = 19;
                        }
                        settingModels.add(model);
                    }
                }
                settingModels.add(getDividerItem());
            }
        }
        return settingModels;
    }

    /**
     * Builds the two fixed rows, switch account first and logout second, whose listeners call back
     * into this activity. A new list and new listeners are made on each call.
     */
    private List<SettingModel> getLocalStage2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getLocalStage()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<SettingModel> tempList = new ArrayList<>();
        tempList.add(new SettingModel(17, getResources().getString(R.string.switch_acount), new SettingLocalClickListener() {
            public static ChangeQuickRedirect $PatchRedirect;

            @Override
            public final void onClick() {
                if (!PatchProxy.proxy(new Object[0], this, $PatchRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    MySettingActivity.this.switchAccountClicked();
                }
            }
        }));
        tempList.add(new SettingModel(18, getResources().getString(R.string.security_securityLoginOut), new SettingLocalClickListener() {
            public static ChangeQuickRedirect $PatchRedirect;

            @Override
            public final void onClick() {
                if (!PatchProxy.proxy(new Object[0], this, $PatchRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    MySettingActivity.this.logoutClicked();
                }
            }
        }));
        return tempList;
    }

    /**
     * Runs once the views are bound, through onViewChanged in the generated subclass. The handler
     * and badgeProcessor must be created here because onStart and onStageInfoUpdate2 use them. The
     * adapter first shows only the local rows, since no stages or badges are known yet.
     */
    @AfterViews
    public final void afterViews2() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "afterViews");
            this.appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
            // When the service is missing, no observer is registered and getSettingAppStages2
            // returns null, so only the local rows are shown.
            if (this.appManageService != null) {
                this.appManageService.addObserver(this);
            }
            this.badgeProcessor = new BadgeProcessor(this);
            this.handler = new Handler(Looper.getMainLooper());
            initListView();
            SpmLogUtil.settingViewOnCreate2(this);
        }
    }

    private void initListView() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initListView()", new Class[0], Void.TYPE).isSupported) {
            this.adapter = new SettingAdapter(this);
            this.settingList.setAdapter(this.adapter);
            // Null stages and null badges yield just the two local rows.
            this.adapter.setData(getSettingModelList2(null, null));
        }
    }

    /**
     * Returns the stages under the user config key from AppManageService, or null when the service
     * is missing.
     */
    final List<Stage> getSettingAppStages2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getSettingAppStages()", new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<Stage> stages2 = null;
        if (this.appManageService != null) {
            stages2 = this.appManageService.getStagesCheckDisplay(AlipayHomeConstants.userConfigKey, false);
        } else {
            SettingLogger.log(this.tag, "getCenterAppStages, appManageService is null");
        }
        return stages2;
    }

    /**
     * Stores the map and rebuilds with the last stages. If no stages have loaded yet, the rebuild
     * yields only the local rows, and the badges wait in badgeInfos for the next stage load to use
     * them.
     */
    @Override
    public final void onBadgeInfoReceived(Map<String, BadgeInfo> badgeMap) {
        if (!PatchProxy.proxy(new Object[]{badgeMap}, this, patchRedirect, false, "onBadgeReturned(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "onBadgeReturned");
            this.badgeInfos = badgeMap;
            onStageInfoUpdate2(this.stages, badgeMap);
        }
    }

    private void switchAccountClicked() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "switchAccountClicked()", new Class[0], Void.TYPE).isSupported) {
            try {
                // Starting the app and logging the click share one try, so a start failure skips
                // the click log and is only written to the trace log.
                AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000027", null);
                SpmLogUtil.settingClick2("20000027", getString(R.string.switch_acount));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MySettingActivity", e.toString());
            }
        }
    }

    private void logoutClicked() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "logoutClicked()", new Class[0], Void.TYPE).isSupported) {
            // An exception from the service lookup or the dialog is caught and logged, and it
            // skips the logout log line.
            try {
                ((LogoutService) this.mApp.getMicroApplicationContext().getExtServiceByInterface(LogoutService.class.getName())).showChangeAccountDialog(this);
                SpmLogUtil.settingLogOut2();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("MySettingActivity", e.toString());
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only MemoryAppsChangeNotify arguments are handled; other observer events are ignored.
        if (!PatchProxy.proxy(new Object[]{o, arg}, this, patchRedirect, false, "update(java.util.Observable,java.lang.Object)", new Class[]{Observable.class, Object.class}, Void.TYPE).isSupported && arg != null && (arg instanceof MemoryAppsChangeNotify)) {
            String parentStageCode = ((MemoryAppsChangeNotify) arg).getParentStageCode();
            // Only changes under the user config key reload the list. The stages are fetched
            // synchronously on the notifying thread, unlike the IO load in stageExecutor.
            if (parentStageCode.equals(AlipayHomeConstants.userConfigKey)) {
                SettingLogger.log(this.tag, "MemoryAppsChangeNotify: parentStageCode = " + parentStageCode);
                List<Stage> stages2 = getSettingAppStages2();
                // Empty results keep the old stages, the same rule LoadSettingStagesRunnable
                // follows.
                if (stages2 != null && !stages2.isEmpty()) {
                    this.stages = stages2;
                    onStageInfoUpdate2(stages2, this.badgeInfos);
                }
            }
        }
    }

    /**
     * Returns a new divider model on each call; one is appended after each stage's rows.
     */
    SettingModel getDividerItem() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getDividerItem()", new Class[0], SettingModel.class);
        if (proxyResult.isSupported) {
            return (SettingModel) proxyResult.result;
        }
        return new SettingModel(1);
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "onDestroy");
            super.onDestroy();
            // Clears the stored map in place; it is the same object the badge callback delivered.
            if (this.badgeInfos != null) {
                this.badgeInfos.clear();
            }
            if (this.appManageService != null) {
                // Pairs with addObserver in afterViews2, so the service stops notifying this
                // activity.
                this.appManageService.removeObserver(this);
            }
        }
    }

    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "onPause");
            super.onPause();
            // After a pause, rebuilds from update() or a stage load show no badges until onStart
            // queries them again.
            if (this.badgeInfos != null) {
                this.badgeInfos.clear();
            }
            SpmLogUtil.settingViewOnPause2(this);
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            SpmLogUtil.settingViewOnResume2(this);
        }
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            SettingLogger.log(this.tag, "onStart");
            super.onStart();
            // The refresh request is made before the IO load is queued.
            if (this.appManageService != null) {
                this.appManageService.updateParentStages(this.parentStageCodes);
            }
            stageExecutor();
            BadgeProcessor badgeProcessor2 = this.badgeProcessor;
            // Runs the badge processor's updateSpaceCode step under BadgeProcessor's own redirect
            // hook. The callback wraps badgeProcessor, whose listener is this activity, so replies
            // reach onBadgeInfoReceived. badgeProcessor exists because afterViews2 ran during
            // onCreate.
            if (!PatchProxy.proxy(new Object[0], badgeProcessor2, BadgeProcessor.patchRedirect, false, "updateSpaceCode()", new Class[0], Void.TYPE).isSupported) {
                badgeProcessor2.badgeService.queryBadgeInfo(new SettingBadgeSpaceInfoCallback(badgeProcessor2));
            }
        }
    }
}
