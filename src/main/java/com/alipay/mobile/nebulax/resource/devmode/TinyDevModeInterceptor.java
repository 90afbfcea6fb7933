/*
 * Prepare-step interceptor for developer-mode launches. init stores the PrepareContext, which
 * before, the helpers and RpcAuthCallback all read, so init must run first. It acts only on the
 * SETUP step when NXResourceUtils.isDevSource accepts the start params. There it may force
 * SYNC_FORCE updates for a newer enbsv, records the app as a recent debug app unless nbtoken is
 * "appcenter", and starts an auth RPC whose RpcAuthCallback later moves the controller on or to an
 * error, with a toast on failure. after and onError never intercept.
 */
package com.alipay.mobile.nebulax.resource.devmode;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5BugMeRpcAuthProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.CommonAppIds;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.UpdateMode;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.StepInterceptor;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.Type;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

/**
 * 开发者模式拦截器
 */
public final class TinyDevModeInterceptor implements StepInterceptor {
    private static final String TAG = "NebulaXRes:TinyDevModeInterceptor";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private so RpcAuthCallback can read startParams; null until init is called.
     */
    PrepareContext prepareContext;

    @Override
    public void init(PrepareContext context) {
        this.prepareContext = context;
    }

    @Override
    public boolean before(PrepareStep currentStep, StepController controller) {
        // When PatchProxy reports isSupported its result replaces the method; every method here
        // starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{currentStep, controller}, this, changeQuickRedirect, false,
                "before(com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep,com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController)",
                new Class[]{PrepareStep.class, StepController.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any other step type or a non-dev source returns false, leaving the step to run normally.
        if (currentStep.getType() == Type.SETUP && NXResourceUtils.isDevSource(prepareContext.startParams)) {
            // 如果命令中带了enbsv参数，并且至少比当前包要新，就强制
            String enbsv = BundleUtils.getString(prepareContext.startParams, "enbsv");
            if (!TextUtils.isEmpty(enbsv)) {
                // With no appInfo any non-empty enbsv forces a sync update; otherwise only a
                // positive compareVersion against the current version does, and an empty enbsv
                // leaves updateMode unchanged.
                if (prepareContext.appInfo == null || AppInfoUtil.compareVersion(enbsv, prepareContext.appInfo.version) > 0) {
                    prepareContext.updateMode = UpdateMode.SYNC_FORCE;
                }
            }
            // Runs before auth, so the recent-app record is written even when auth later fails.
            addRecentAppForDebugMode();
            // Auth runs last and answers through a callback. The step goes on only when
            // RpcAuthCallback calls moveToNext or moveToError. If no H5BugMeRpcAuthProvider is
            // found the auth counts as not passed.
            doRpcAuth(controller);
            return true;
        }
        return false;
    }

    // 添加到开发者小程序记录中
    private void addRecentAppForDebugMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addRecentAppForDebugMode()",
                new Class[0], void.class).isSupported) {
            return;
        }
        Bundle startParams = prepareContext.startParams;
        // isDevSource is already true on the path from before, so in practice checkNbToken
        // decides.
        boolean isOnlineDebug = NXResourceUtils.isDevSource(startParams) && checkNbToken(startParams);
        if (isOnlineDebug) {
            // Recording happens only when an NXResourceAppManager is registered with NXProxy.
            NXResourceAppManager resourceAppManager = NXProxy.get(NXResourceAppManager.class);
            if (resourceAppManager != null) {
                String nbsn = BundleUtils.getString(startParams, ResourceConst.PARAM_SCENE);
                String nbsv = BundleUtils.getString(startParams, ResourceConst.PARAM_SCENE_VERSION);
                // Reads title, iconUrl and slogan, so prepareContext.entryInfo must be non-null
                // here.
                CommonAppIds.addRecentAppForDebugMode(prepareContext.appId, nbsn, nbsv, prepareContext.entryInfo.title, prepareContext.entryInfo.iconUrl, prepareContext.entryInfo.slogan);
            }
        }
    }

    private void doRpcAuth(final StepController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false,
                "doRpcAuth(com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController)",
                new Class[]{StepController.class}, void.class).isSupported) {
            return;
        }
        String devAppId = prepareContext.appId;
        // Reads originStartParams, not startParams, with "" defaults, so missing keys reach
        // rpcAuth as empty strings; originStartParams must be non-null.
        String nbsn = prepareContext.originStartParams.getString(ResourceConst.PARAM_SCENE, "");
        String nbsv = prepareContext.originStartParams.getString(ResourceConst.PARAM_SCENE_VERSION, "");
        String nbtoken = prepareContext.originStartParams.getString("nbtoken", "");

        NXLogger.d(TAG, "devAppId : " + devAppId + " nbsn : " + nbsn + " nbsv : " + nbsv);
        H5BugMeRpcAuthProvider p = H5Utils.getProvider(H5BugMeRpcAuthProvider.class.getName());
        if (p != null) {
            // The callback holds this interceptor and the controller so it can resume or fail the
            // step when the RPC answers.
            p.rpcAuth(devAppId, nbsn, null, nbtoken, new RpcAuthCallback(this, controller));
        } else {
            // Without a provider the failure runs synchronously: the controller gets its error and
            // the toast is posted before doRpcAuth returns.
            new RpcAuthCallback(this, controller).onResponse(false, false, null);
        }
    }

    void showFailToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showFailToast()",
                new Class[0], void.class).isSupported) {
            return;
        }
        // Toasts need a thread with a Looper, and the callback may arrive on any thread, so the
        // task goes to the main thread.
        ExecutorUtils.runOnMain(new FailToastTask(this));
    }

    @Override
    public boolean after(PrepareStep currentStep, StepController controller) {
        return false;
    }

    @Override
    public boolean onError(PrepareException e, StepController controller) {
        return false;
    }

    /**
     * Static, so PatchProxy gets a null target and true for the static flag.
     */
    private static boolean checkNbToken(Bundle startParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startParams}, null, changeQuickRedirect, true,
                "checkNbToken(android.os.Bundle)", new Class[]{Bundle.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String nbtoken = BundleUtils.getString(startParams, "nbtoken");
        // Case-insensitive: "AppCenter" gives false, "abc" gives true, and a missing nbtoken gives
        // true, because equalsIgnoreCase(null) is false.
        return !"appcenter".equalsIgnoreCase(nbtoken);
    }
}
