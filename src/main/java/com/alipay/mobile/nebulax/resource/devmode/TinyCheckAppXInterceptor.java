/*
 * Holds a tiny app's START step until the highest known version of app 66666692 meets the
 * minSDKVersion declared in the app's launch parameters. init stores the prepare context and
 * resolves the app manager. before runs checkAppxMinVersion only on START and only for tiny apps,
 * and blocks the step when the check returns false. Each false result first starts an asynchronous
 * path: a package install, a forced sync update whose success re-runs the check, or an abort that
 * opens the client upgrade page. Those paths later resume the step with moveToNext or end the flow
 * with finish, using the controller saved in before.
 */
package com.alipay.mobile.nebulax.resource.devmode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.CommonAppIds;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareUtils;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.StepInterceptor;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.Type;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查小程序要求的最低appx版本，必要时强制更新appx
 */
public final class TinyCheckAppXInterceptor implements StepInterceptor {
    /**
     * Both fields are read by the update callbacks. stepController is only set in before, so the
     * update paths rely on before having run for a START step first.
     */
    PrepareContext prepareContext;
    StepController stepController;

    /**
     * Resolved through NXProxy in init and used by every version lookup and update request.
     */
    private NXResourceAppManager appManager;

   /**
    * Dev-source launches skip the online refresh and go straight to the abort and upgrade page.
    */
   private void checkForceUpdateAppInfo() {
        if (!NXResourceUtils.isDevSource(prepareContext.startParams)) {
            forceUpdateAppInfo();    //线上普通上架包
        } else {
            openUpdateAppClient(prepareContext.appId);
        }
    }

    private void forceUpdateAppInfo() {
        NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "forceUpdateAppInfo..." + prepareContext);

        // The timeout is armed and loading is shown before the request, since the START step stays
        // blocked until one of the callbacks below answers.
        stepController.postTimeOut(PrepareUtils.getLoadingTimeoutMS(prepareContext));
        prepareContext.prepareMessenger.showLoading(true, prepareContext.entryInfo);
        // The request asks for app 66666692 at its wallet-config version, with mode syncforce and
        // forceRpc set.
        String nebula_version = appManager.getWalletConfigNebulaVersion("66666692");
        Map<String, String> appMap = new HashMap<>();
        appMap.put("66666692", nebula_version);
        AppReq req = new AppReq();
        req.reqmode = "syncforce";
        UpdateAppParam updateAppParam = UpdateAppParam.newBuilder()
                .setAppMap(appMap) // key == nebulaAppId. value == nebulaAppVersion.
                .setForceRpc(true)    //强制更新
                .setAppReq(req)
                .setStartTime(System.currentTimeMillis())
                .setUpdateCallback(new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppInfo> appInfoList) {
                        NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "prepareUpdate...success");
                        // On success, the whole min-version check runs again against the refreshed
                        // versions. When it passes, the blocked START step moves on.
                        if (checkAppxMinVersion(prepareContext, stepController)) {
                            stepController.moveToNext();
                        }
                    }

                    @Override
                    public void onError(AppReqException e) {
                        // Any update failure aborts preparation and opens the upgrade page, the
                        // same end as a dev-source launch.
                        openUpdateAppClient(prepareContext.appId);
                    }
                })
                .build();
        appManager.updateApp(updateAppParam);
    }

    /**
     * Ends the flow: it finishes the controller, aborts preparation, shows the client upgrade page
     * for appId and records a behaviour event carrying the appId.
     */
    final void openUpdateAppClient(String appId) {
        NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "openUpdateAppClient");
        stepController.finish();
        prepareContext.prepareMessenger.prepareAbort();
        CommonAppIds.showUpgradeClientPage(appId);
        markSpmBehavor("a192.b7351.c17706.d31777", "appId", appId);
    }

    /**
     * Returns true when START may proceed, and false once an asynchronous path has been started
     * that will resume or end the flow itself. The check is skipped with true when no H5ApiManager
     * provider is registered, when the app may not set a minimum version, or when no minimum is
     * declared.
     */
    final boolean checkAppxMinVersion(final PrepareContext prepareContext, final StepController stepController) {
        H5ApiManager permissionManager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
        if (permissionManager == null) {
            return true;
        }
        if (!permissionManager.isSetAppxMinVersionValid(prepareContext.appId)) {
            NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "checkAppxMinVersion...hit blacklist");
            return true;
        }
        String min = getAppxMinVersion(prepareContext.appInfo);
        if (TextUtils.isEmpty(min)) {
            return true;
        }
        // current is the highest known version of app 66666692. An empty value means no version is
        // known, so a forced update is the only way forward.
        String current = appManager.getHighestVersion(new AppInfoQuery("66666692"));
        NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "checkAppxMinVersion...min: " + min + ",current: " + current);
        // 如果从未更新过直接走升级策略
        if (TextUtils.isEmpty(current)) {
            if (appManager != null) {
                checkForceUpdateAppInfo();
            }
            return false;
        } else {
            // compareVersion(current, min) returning 1 or 0 passes the check. A result of -1,
            // where current is lower, falls through to the install or update paths below.
            int compareCurrentMin = AppInfoUtil.compareVersion(current, min);
            // min <= current
            if (compareCurrentMin == 1 || compareCurrentMin == 0) {
                return true;
            }
        }
        // The same query is repeated for highestVersion. When min compares at or below it (result
        // -1 or 0), that version is installed through prepare, and the step resumes once the
        // install reports back.
        String highestVersion = appManager.getHighestVersion(new AppInfoQuery("66666692"));
        NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "checkAppxMinVersion...highest: " + highestVersion);
        int compareMinHighest = AppInfoUtil.compareVersion(min, highestVersion);
        // min <= highest
        if (compareMinHighest == -1 || compareMinHighest == 0) {
            NXResourceUtils.prepare("66666692", highestVersion, new PackageInstallCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    NXLogger.d("NebulaXRes:TinyCheckAppXInterceptor", "checkAppxMinVersion...result: " + success);
                    try {
                        if (success) {
                            markSpmBehavor("a192.b7351.c17706.d31776", "appId", prepareContext.appId);
                        } else {
                            markSpmBehavor("a192.b7351.c17706.d31775", "appId", prepareContext.appId);
                        }
                        // moveToNext runs whether the install succeeded or failed; only the
                        // recorded behaviour event differs. Exceptions from logging or moving on
                        // are caught and only logged.
                        stepController.moveToNext();
                    } catch (Throwable e) {
                        NXLogger.e("NebulaXRes:TinyCheckAppXInterceptor", "checkAppxMinVersion...e:" + e);
                    }
                }
            });
            return false;
        }
        // Reached when min compares above highestVersion.
        checkForceUpdateAppInfo();
        return false;
    }

    /**
     * Reads extend_info_jo.launchParams as a JSON string and returns its minSDKVersion. Returns
     * null when appInfo or the extend object is null, or when the extend object is empty.
     */
    private static String getAppxMinVersion(AppInfo appInfo) {
        String appxMinVersionAND = null;
        if (appInfo != null) {
            JSONObject extObject = appInfo.extend_info_jo;
            if (extObject != null && !extObject.isEmpty()) {
                String launchParams = JSONUtils.getString(extObject, "launchParams");
                JSONObject jsonOfLaunch = JSON.parseObject(launchParams);
                appxMinVersionAND = JSONUtils.getString(jsonOfLaunch, "minSDKVersion");
            }
        }
        return appxMinVersionAND;
    }

    /**
     * Logs a TINYAPP click behaviour with one extra parameter; seedId selects the event.
     */
    private static void markSpmBehavor(String seedId, String paramName, String paramValue) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("TINYAPP");
        behavor.setSeedID(seedId);
        behavor.addExtParam(paramName, paramValue);
        LoggerFactory.getBehavorLogger().click(behavor);
    }

    @Override
    public final void init(PrepareContext prepareContext) {
        this.prepareContext = prepareContext;
        appManager = NXProxy.get(NXResourceAppManager.class);
    }

    @Override
    public final boolean before(PrepareStep prepareStep, StepController stepController) {
        boolean block = false;
        Type type = prepareStep.getType();
        if (type == Type.START) {
            //如果是TINY，则需要走此检测逻辑
            if (AppInfoUtil.isTinyApp(prepareContext.appInfo)) {
                // Saved so the asynchronous callbacks can later move on from this step or finish
                // it.
                this.stepController = stepController;
                // Returning true from before blocks the step until a callback resumes or ends it.
                if (!checkAppxMinVersion(prepareContext, stepController)) {
                    block = true;
                }
            }
        }
        return block;
    }

    /**
     * This interceptor never intervenes after a step or on errors.
     */
    @Override
    public final boolean after(PrepareStep prepareStep, StepController stepController) {
        return false;
    }

    @Override
    public final boolean onError(PrepareException exception, StepController stepController) {
        return false;
    }
}
