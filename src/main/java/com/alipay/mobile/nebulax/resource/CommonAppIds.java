/*
 * Static glue between the host framework and the NebulaX resource layer. It registers the resource
 * proxies, runs one-time process-launch setup that ends in a delayed PROCESS_LAUNCH dispatch, and
 * forwards login events after queuing a replay of sync ids held back while logged out. It decides
 * per app id whether the NebulaX container opens an app, and starts preparation asynchronously
 * when it does. It also debounces user-leave hints through a cancellable delayed task, and
 * classifies app ids as native. The event paths read NXSwitchStrategy, and onProcessLaunch (in the
 * main process) and onUserLeaveHint do nothing unless its type is ALL.
 */
package com.alipay.mobile.nebulax.resource;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.provider.H5AppClientUpgradeProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.NebulaXCompat;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXSwitchStrategy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourcePatchProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourcePresetProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceTinyProxy;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.ResourceEvent;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.StepInterceptor;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.MainPrepareController;
import com.alipay.mobile.nebulax.resource.biz.appinfo.RequestUtils;
import com.alipay.mobile.nebulax.resource.biz.config.ResourceConfigProxyImpl;
import com.alipay.mobile.nebulax.resource.biz.receiver.ResourceReceiver;
import com.alipay.mobile.nebulax.resource.impl.NebulaTinyProxyImpl;
import com.alipay.mobile.nebulax.resource.impl.ResourcePatchProxyImpl;
import com.alipay.mobile.nebulax.resource.impl.ResourcePresetProxyImpl;
import com.alipay.mobile.nebulax.resource.interceptor.SetupBizInterceptor;
import com.alipay.mobile.nebulax.resource.devmode.TinyCheckAppXInterceptor;
import com.alipay.mobile.nebulax.resource.devmode.TinyDevModeInterceptor;
import com.alipay.mobile.nebulax.resource.sync.ScanResultsClosure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CommonAppIds {

    /**
     * Engine types treated as NebulaX-capable by needIntercept and isNativeApp; an app whose
     * description reports any other engine type, or an empty one, never matches.
     */
    public static List<String> supportedEngineTypes = Arrays.asList("H5App", "tinyApp", "BNApp");

    public final static Set<String> excludedAppIds = new HashSet<>(Arrays.asList("20000196", "20000202"));

    /**
     * Latest scheduled leave task, kept so that a newer hint can cancel it before it fires.
     */
    private static UserLeaveTask pendingLeaveTask = null;

    /**
     * Static one-shot guard, so onProcessLaunch's body runs at most once per loaded class.
     */
    private static AtomicBoolean launchHandled = new AtomicBoolean(false);

    /**
     * Registers implementations for four resource proxy interfaces with NXProxy, keyed by
     * interface class.
     */
    public static void setupProxies() {
        NXProxy.set(NXResourceConfigProxy.class, new ResourceConfigProxyImpl());
        NXProxy.set(NXResourceTinyProxy.class, new NebulaTinyProxyImpl());
        NXProxy.set(NXResourcePresetProxy.class, new ResourcePresetProxyImpl());
        NXProxy.set(NXResourcePatchProxy.class, new ResourcePatchProxyImpl());
    }

    public static void onProcessLaunch(Context application) {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        // The flag stays set even when the main-process switch check below returns early, so a
        // later call does not retry.
        if (launchHandled.getAndSet(true)) {
            return;
        }
        // The delay before PROCESS_LAUNCH is 2 seconds outside the main process and 5 seconds in
        // it.
        int delaySecond = 2;
        if (ProcessUtils.isMainProcess()) {
            delaySecond = 5;
            // In the main process nothing is registered or scheduled unless the switch type is
            // ALL.
            if (NXSwitchStrategy.g(application).getSwitchType() != NXSwitchStrategy.Type.ALL) {
                NXLogger.d("NebulaXRes:BizUtils", "not enable nebulax all for onProcessLaunch");
                return;
            }
            // Parses the "data" string of each SAVE_PACK_JSON event into app resources and saves
            // them with a forced RPC and no AMR download. The handler returns false in every case.
            NebulaXCompat.registerEvent(NebulaXCompat.Event.SAVE_PACK_JSON, new NebulaXCompat.Handler() {
                @Override
                public boolean handleEvent(NebulaXCompat.Event type, Bundle data) {
                    NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
                    if (appManager != null) {
                        appManager.saveAppRes(RequestUtils.parseAppRes(data.getString("data")),
                                UpdateAppParam.newBuilder().setForceRpc(true).setDownLoadAmr(false).build());
                    }
                    return false;
                }
            });
        }
        // Dispatches PROCESS_LAUNCH with no payload once the delay has passed, on the shared
        // scheduled executor.
        ExecutorUtils.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                ResourceReceiver.getInstance().dispatchEvent(ResourceEvent.PROCESS_LAUNCH, null);
            }
        }, delaySecond, TimeUnit.SECONDS);
    }

    /**
     * 显示升级提示框
     */
    public static void showUpgradeClientPage(String url) {
        // Resolves the provider by class name; when none is registered the upgrade prompt is
        // silently skipped.
        H5AppClientUpgradeProvider provider = (H5AppClientUpgradeProvider) H5Utils.getProvider(
                H5AppClientUpgradeProvider.class.getName());
        if (provider != null) {
            provider.showAppClientUpgrade(url);
        }
    }

    /**
     * desc: 调试期间,添加最近使用的应用
     * 最后一个参数始终为空
     */
    public static void addRecentAppForDebugMode(String appId, String I1, String appVersion, String I3, String I4, String I5) {
        // Passes the six arguments through unchanged and appends null as the service call's final
        // argument; does nothing if the service is not found.
        AppManageService appManageService = (AppManageService) Utils.findServiceByInterface(AppManageService.class.getName());
        if (appManageService != null) {
            appManageService.addRecentAppForDebugMode(appId, I1, appVersion, I3, I4, I5, null);
        }
    }

    /**
     * 登录成功回调
     */
    public static void onLoginEvent(boolean isWithPwd, boolean isSwitchAccount,
                                    boolean isFirstLogin) {
        // This only queues the replay on the IDLE executor, so the LOGIN dispatch below does not
        // wait for it to finish.
        handleNotLoginSyncData();
        Bundle data = new Bundle();
        data.putBoolean("isWithPwd", isWithPwd);
        data.putBoolean("isSwitchAccount", isSwitchAccount);
        data.putBoolean("isFirstLogin", isFirstLogin);
        ResourceReceiver.getInstance().dispatchEvent(ResourceEvent.LOGIN, data);
    }

    /**
     * 处理未登录期间保存的同步消息
     */
    private static void handleNotLoginSyncData() {
        ExecutorUtils.execute("IDLE", new Runnable() {
            @Override
            public void run() {
                // The loop and the clear both run under the set's own monitor. Any code adding ids
                // under the same lock must wait, so no id is cleared without first being handled.
                synchronized (ScanResultsClosure.pendingAppIds) {
                    for (String appId : ScanResultsClosure.pendingAppIds) {
                        NXLogger.d("NebulaXRes:BizUtils", "handleNotLoginSyncData " + appId);
                        ScanResultsClosure.handleAppSync(appId);
                    }
                    // Clearing after the loop means each pending id is handled once per replay.
                    ScanResultsClosure.pendingAppIds.clear();
                }
            }
        });
    }

    /**
     * 控制是否走NebulaX容器打开
     */
    public static boolean prepareApp(PrepareContext context) {
        String appId = context.appId;
        Bundle startParams = context.startParams;
        // Returns false without side effects when the app should not open in NebulaX, leaving the
        // launch to the caller.
        if (needIntercept(appId, startParams)) {
            // Interceptors are attached in the listed order before the controller starts.
            final MainPrepareController controller = new MainPrepareController(context);
            controller.setInterceptors(Arrays.<StepInterceptor>asList(
                    new SetupBizInterceptor(),
                    new TinyDevModeInterceptor(),
                    new TinyCheckAppXInterceptor()
            ));
            // The first step runs on the URGENT_DISPLAY executor, so prepareApp returns true
            // before any preparation work has happened.
            ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
                @Override
                public void run() {
                    controller.moveToNext();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 白名单控制,小程序,h5类型的应用走NebulaX容器打开
     */
    private static boolean needIntercept(String appId, Bundle startParams) {
        boolean flag = false;
        // Three fixed ids and every id in ResourceConst.containerAppSet are checked first, so they
        // stay false even when started from a dev source.
        if ("10000007".equals(appId) || "20000056".equals(appId) || "20000992".equals(appId)
                || ResourceConst.containerAppSet.contains(appId)) {
            flag = false;
        } else if (NXResourceUtils.isDevSource(startParams)) {
            flag = true;
        } else {
            // Otherwise all three checks must pass: a description exists, its engine type is
            // supported, and the app manager reports a Nebula app. For example, engine "tinyApp"
            // with isNebulaApp true gives true, while engine "BNApp" with no app manager
            // registered gives false.
            ApplicationDescription appDes = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findDescriptionByAppId(appId);
            if (appDes != null) {
                final String engineType = appDes.getEngineType();
                if (!TextUtils.isEmpty(engineType) && supportedEngineTypes.contains(engineType)) {
                    NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
                    flag = (appManager != null && appManager.isNebulaApp(appId));
                }
            }
        }
        return flag;
    }

    public static void onUserLeaveHint(final Context context) {
        // Leave hints are ignored unless the switch type is ALL.
        if (NXSwitchStrategy.g(context).getSwitchType() != NXSwitchStrategy.Type.ALL) {
            return;
        }
        // Marking the old task cancelled does not unschedule it; it still fires but skips doRun.
        // For example, hints at 0s and 1s fire at 3s (no-op) and at 4s (dispatch).
        if (pendingLeaveTask != null) {
            pendingLeaveTask.cancelled = true;
            pendingLeaveTask = null;
        }
        pendingLeaveTask = new UserLeaveTask() {
            @Override
            void doRun() {
                // USER_LEAVE is sent only if the app is still in the background when the 3-second
                // delay ends.
                if (ActivityHelper.isBackgroundRunning()) {
                    ResourceReceiver.getInstance().dispatchEvent(ResourceEvent.USER_LEAVE, null);
                }
            }
        };
        ExecutorUtils.getScheduledExecutor().schedule(pendingLeaveTask, 3, TimeUnit.SECONDS);
    }

    /**
     * Starts from true and turns false when the biz proxy lists the id as a common-resource app,
     * when no description exists, or when the description reports a supported engine type. For
     * example, an id missing from the common set whose engine type is "H5App" returns false, while
     * one with an empty engine type returns true and is logged.
     */
    public static boolean isNativeApp(String appId) {
        boolean flag = true;
        NXResourceBizProxy bizProxy = NXProxy.get(NXResourceBizProxy.class);
        if (bizProxy != null) {
            Set<String> commonResourceAppIds = bizProxy.getCommonResourceAppIds();
            // A null or empty common-resource set leaves the flag true and defers to the
            // description check.
            if (commonResourceAppIds != null && !commonResourceAppIds.isEmpty() && commonResourceAppIds.contains(appId)) {
                flag = false;
            }
        }
        if (flag) {
            ApplicationDescription appDes = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findDescriptionByAppId(appId);
            if (appDes != null) {
                String engineType = appDes.getEngineType();
                if (TextUtils.isEmpty(engineType) || !supportedEngineTypes.contains(engineType)) {
                    NXLogger.d("NebulaXRes:BizUtils", appId + " isNativeApp " + appDes);
                } else {
                    flag = false;
                }
            } else {
                // An id with no app description is reported as not native.
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Runnable whose run() checks the cancelled flag at execution time and calls doRun only if it
     * is still false.
     */
    private abstract static class UserLeaveTask implements Runnable {
        boolean cancelled = false;

        @Override
        public void run() {
            if (!cancelled) {
                doRun();
            }
        }

        abstract void doRun();
    }
}
