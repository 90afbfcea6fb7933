/*
 * Records timing and locality values into the start parameters as prepare steps pass, and adjusts
 * how the app is prepared. SETUP stamps the prepare start time and may abort offline launches.
 * After SETUP, a tiny app with sub packages is switched to forced sync update. UPDATE stamps the
 * RPC start time, which OFFLINE later turns into perf values alongside a local-package flag. After
 * START, a background update request for the app is scheduled a few seconds later. Only
 * beforeSetup can block a step; every other hook returns false.
 */
package com.alipay.mobile.nebulax.resource.interceptor;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareUtils;
import com.alipay.mobile.nebulax.resource.api.prepare.UpdateMode;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.StepInterceptor;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.provider.AppCenterProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 应用准备流程中的启动拦截器
 */
public final class SetupBizInterceptor implements StepInterceptor {

    /**
     * Set by init and read by every hook and by the delayed update task.
     */
    PrepareContext prepareContext;
    /**
     * Both start at -1 until their step runs. prepareStartTime uses elapsedRealtime and
     * updateStartTime uses wall-clock time, so only updateStartTime is subtracted from
     * currentTimeMillis.
     */
    private long updateStartTime = -1, prepareStartTime = -1;

    @Override
    public final void init(PrepareContext prepareContext) {
        this.prepareContext = prepareContext;
    }

    @Override
    public final boolean before(PrepareStep prepareStep, StepController stepController) {
        switch (prepareStep.getType()) {
            case SETUP:
                prepareStartTime = SystemClock.elapsedRealtime();//准备流程开始的时刻（标识appPrepareStartTime）
                return beforeSetup(stepController);
            case UPDATE:
                updateStartTime = System.currentTimeMillis();
                break;
            case OFFLINE:
                // If no UPDATE step ran before OFFLINE, updateStartTime is still -1 and
                // perf_rpc_time becomes the current epoch millis plus one. Likewise
                // appPrepareStartTime is -1 if no SETUP step ran.
                prepareContext.startParams.putLong("appPrepareStartTime", prepareStartTime);
                prepareContext.startParams.putLong("perf_open_app_time", SystemClock.elapsedRealtime());
                prepareContext.startParams.putLong("perf_rpc_time", System.currentTimeMillis() - updateStartTime);//RPC耗时， updateApp开始的时刻到现在

                NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
                //本地是否有已下载或已安装的资源
                boolean isLocal = false;
                // isLocal stays false without appInfo. Otherwise it is true when the package for
                // appId at appVersion is downloaded or installed.
                if (prepareContext.appInfo != null) {
                    isLocal = appManager.isDownloaded(prepareContext.appId, prepareContext.appVersion)
                            || appManager.isInstalled(prepareContext.appId, prepareContext.appVersion);
                }
                prepareContext.startParams.putBoolean("is_local", isLocal);
                break;
        }
        return false;
    }

    /**
     * Resolves entryInfo and treats a missing entry, or one marked offline, as offline. In that
     * case non-dev launches abort, show the offline-package notice and finish, and true blocks the
     * step. Dev-source launches continue.
     */
    private boolean beforeSetup(StepController stepController) {
        prepareContext.entryInfo = PrepareUtils.getEntryInfo(prepareContext);
        //判断是否离线化场景
        boolean isOfflineExperience = prepareContext.entryInfo == null || prepareContext.entryInfo.isOffline;
        if (isOfflineExperience && !NXResourceUtils.isDevSource(prepareContext.startParams)) {
            prepareContext.prepareMessenger.prepareAbort();
            PrepareUtils.showOfflinePackage(prepareContext.appId, prepareContext.startParams);//展示离线包提示信息
            stepController.finish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean after(PrepareStep prepareStep, StepController stepController) {
        switch (prepareStep.getType()) {
            case START:
                updateNebulaAppAsync();
                break;
            case SETUP:
                afterSetup();
                break;
        }
        return false;
    }

    private void afterSetup() {
        // A loading dialog is shown when appInfo is still missing after SETUP.
        if (prepareContext.appInfo == null) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().showProgressDialog("加载中");
        }
        // Only tiny apps with a non-empty subPackages start parameter switch to SYNC_FORCE; all
        // others keep the update mode already set.
        if (prepareContext.appType.isTiny()) {
            if (needForceRpc(prepareContext.startParams)) {
                prepareContext.updateMode = UpdateMode.SYNC_FORCE;
            }
        }
    }
    /**
     * 启动参数中带有非空的subPackages时，强制同步获取appInfo。
     */
    private static boolean needForceRpc(Bundle startParams) {
        String subPackages = H5Utils.getString(startParams, "subPackages");
        JSONObject jsonObj = null;
        // Unparsable text is logged and treated like missing text. For example, "{}" or a parse
        // failure gives false, while {"a":1} gives true.
        try {
            jsonObj = JSONObject.parseObject(subPackages);
        } catch (Throwable e) {
            NXLogger.e("NebulaXRes:SetupBizInterceptor", "needForceRpc parse subPackages fail!" + e);
        }
        boolean isEmpty = (jsonObj == null || jsonObj.isEmpty());
        return !isEmpty;
    }

    private void updateNebulaAppAsync() {
        // Waits 4 seconds for tiny apps and 5 for others. When no scheduled executor is available,
        // nothing is scheduled.
        int delaySecond = prepareContext.appType.isTiny() ? 4 : 5;
        final ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = ExecutorUtils.getScheduledExecutor();
        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // prepareContext is read when the task runs, not when it is scheduled, so it
                    // sees the values as they are at that later time.
                    String appId = prepareContext.appId;
                    final Bundle bundle = prepareContext.startParams;
                    NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
                    AppReq req = new AppReq();
                    req.reqmode = "async";
                    NXLogger.d("NebulaXRes:SetupBizInterceptor", "updateNebulaAppAsync appId:" + appId);
                    UpdateAppCallback updateAppCallback = null;
                    // Tiny apps get a callback built by reflection from a class whose constructor
                    // takes appId. If loading or constructing it fails, null is passed to
                    // toUpdateAppCallback. Other app types send no callback.
                    if (prepareContext.appType.isTiny()) {
                        H5UpdateAppCallback tCallback = null;
                        try {
                            tCallback = (H5UpdateAppCallback) Class.forName("com.alipay.mobile.tinyappcommon.appmanager.TinyAppUpdateCallBackManager").getConstructor(String.class).newInstance(appId);
                        } catch (Throwable e) {
                            NXLogger.e("NebulaXRes:SetupBizInterceptor", "updateNebulaAppAsync generate TINY_CALLBACK_CLASS fail!" + e);
                        }
                        updateAppCallback = AppCenterProxy.toUpdateAppCallback(tCallback);
                    }
                    Map<String, String> appMap = new HashMap<>();
                    // Requests the app at its wallet-config version in async mode, also
                    // downloading the amr package and the resource packages listed in the start
                    // params.
                    appMap.put(appId, appManager.getWalletConfigNebulaVersion(appId));
                    UpdateAppParam param = UpdateAppParam.newBuilder()
                            .setDownLoadAmr(true) // 下载amr包
                            .setAppMap(appMap)
                            .setAppReq(req)
                            .setStartTime(System.currentTimeMillis())
                            .setResPackageList(PrepareUtils.getResourcePackageList(bundle))
                            .setUpdateCallback(updateAppCallback)
                            .build();
                    appManager.updateApp(param);
                }
            }, delaySecond, TimeUnit.SECONDS);
        }
    }

    @Override
    public final boolean onError(PrepareException exception, StepController stepController) {
        return false;
    }
}
