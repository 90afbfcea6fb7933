/*
 * Runs the update stage of app preparation, deciding whether to fetch fresh app info over RPC
 * before start-up continues. execute compares the highest known version with the optional
 * "nbversion" start parameter. Only when the mode is synchronous and an update is still needed
 * does it show loading, arm a timeout, lock the controller and call updateApp. updateApp builds a
 * one-entry version map and an AppReq and passes them to appManager.updateApp. Its callback then
 * either stores the matching AppInfo and moves to the next step, aborts to the offline package
 * page, continues on the older app info, or moves to an error.
 */
package com.alipay.mobile.nebulax.resource.api.prepare.steps;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.rpcblacklist.H5RpcBlackList;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext;
import com.alipay.mobile.nebulax.resource.api.prepare.PrepareUtils;
import com.alipay.mobile.nebulax.resource.api.prepare.UpdateMode;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.Type;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateStep extends BaseStep {
    /**
     * Static hook checked by PatchProxy.proxy at the start of each method; when the proxy result
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Issues the request asynchronously, so the step's outcome arrives later through the callback.
     * That callback must unlock and move on, finish, or move to error, because execute has already
     * locked the controller.
     */
    private void updateApp(final PrepareContext context, final StepController controller) {
        if (PatchProxy.proxy(new Object[]{context, controller}, this, changeQuickRedirect, false, "updateApp(com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext,com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController)", new Class[]{PrepareContext.class, StepController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Snapshot taken before the request, so onError judges by the app info present at call
        // time rather than whatever the context holds when the callback runs.
        final boolean hasAppInfo = context.appInfo != null;
        Map<String, String> appMap = new HashMap<>();
        AppReq appReq = new AppReq();
        if (context.updateMode == UpdateMode.SYNC_TRY) {
            appReq.reqmode = "synctry";
        } else {
            appReq.reqmode = "syncforce";
        }
        boolean isTiniApp = AppInfoUtil.isTinyApp(context.appInfo);
        // Tiny apps and app ids longer than 15 characters get stableRpc "NO"; otherwise the AppReq
        // default stays unless the config check below overrides it.
        if (isTiniApp || context.appId.length() > 15) {
            appReq.stableRpc = "NO";
        }
        // A missing config value fails this equalsIgnoreCase test too, so the AppReq default
        // survives only when the config is "yes" and neither condition above held.
        if (!"yes".equalsIgnoreCase(NXResourceUtils.getConfig("H5_loading_use_stableRpc"))) {
            appReq.stableRpc = "NO";
        }
        // Non-online scenes ask for the exact version and scene from the query; online asks with
        // the version from getWalletConfigNebulaVersion under scene "ONLINE".
        if (!context.appInfoQuery.isOnlineScene()) {
            appMap.put(context.appId, context.appInfoQuery.version);
            appReq.scene = context.appInfoQuery.scene;
        } else {
            String version = this.appManager.getWalletConfigNebulaVersion(context.appId);
            appMap.put(context.appId, version);
            appReq.scene = "ONLINE";
        }
        // Begin time is set just before the call; the end time is set only in onSuccess past the
        // offline check, so error and offline paths leave it unset.
        context.prepareData.setRequestBeginTime(System.currentTimeMillis());
        this.appManager.updateApp(UpdateAppParam.newBuilder().setAppMap(appMap).setForceRpc(true).setAppReq(appReq).setStartTime(System.currentTimeMillis()).setResPackageList(PrepareUtils.getResourcePackageList(context.startParams)).setUpdateCallback(new UpdateAppCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Linear scan returning the first AppInfo whose app_id equals context.appId
            // (TextUtils.equals tolerates nulls); a null list or no match gives null, and with
            // duplicates the first wins.
            private AppInfo findTargetInfo(List<AppInfo> appInfos) {
                AppInfo appInfo = null;
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appInfos}, this, changeQuickRedirect, false, "findTargetInfo(java.util.List)", new Class[]{List.class}, AppInfo.class);
                if (proxyResult.isSupported) {
                    return (AppInfo) proxyResult.result;
                }
                if (appInfos != null) {
                    Iterator<AppInfo> it = appInfos.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        AppInfo info = it.next();
                        if (TextUtils.equals(info.app_id, context.appId)) {
                            appInfo = info;
                            break;
                        }
                    }
                }
                return appInfo;
            }

            @Override // com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback
            public void onSuccess(@Nullable List<AppInfo> appInfos) {
                if (!PatchProxy.proxy(new Object[]{appInfos}, this, changeQuickRedirect, false, "onSuccess(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
                    NXLogger.d(UpdateStep.this.LOG_TAG, "updateAppInfo result: " + appInfos);
                    boolean showPkg = false;
                    // Entry info is recomputed from the context on every success; a null entry or
                    // one marked offline selects the offline-package path.
                    context.entryInfo = PrepareUtils.getEntryInfo(context);
                    if (context.entryInfo == null || context.entryInfo.isOffline) {
                        showPkg = true;
                    }
                    // Dev-source starts skip the offline page and go on to the target lookup;
                    // other starts show the offline package, tell the messenger to abort and
                    // finish the controller.
                    if (showPkg && !NXResourceUtils.isDevSource(context.startParams)) {
                        PrepareUtils.showOfflinePackage(context.appId, context.startParams);
                        context.prepareMessenger.prepareAbort();
                        controller.finish();
                        return;
                    }
                    AppInfo targetAppInfo = findTargetInfo(appInfos);
                    boolean find = targetAppInfo != null;
                    NXLogger.d(UpdateStep.this.LOG_TAG, "updateAppInfo onSuccess find target: " + find);
                    context.prepareData.setRequestEndTime(System.currentTimeMillis());
                    // On a match the info is stored, the loading view is refreshed, the app id is
                    // removed from the RPC blacklist, and the lock is released before moveToNext.
                    if (find) {
                        context.setupAppInfo(targetAppInfo);
                        context.prepareMessenger.updateLoading(context.entryInfo);
                        H5RpcBlackList.getInstance().remove(context.appId);
                        controller.unlock(UpdateStep.this);
                        controller.moveToNext();
                        return;
                    }
                    // A missing target goes through onError with code -6, so it gets the same
                    // fallback rule as a failed RPC.
                    onError(new AppReqException(-6, "no app info"));
                }
            }

            @Override // com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback
            public void onError(AppReqException e) {
                if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, "onError(com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException)", new Class[]{AppReqException.class}, Void.TYPE).isSupported) {
                    NXLogger.w(UpdateStep.this.LOG_TAG, "updateApp onError!", e);
                    // Falls back only with prior app info and a mode other than SYNC_FORCE. For
                    // example, SYNC_TRY with cached info continues, while SYNC_FORCE or no prior
                    // info ends in code 2, whose needShowFail is true.
                    if (hasAppInfo && context.updateMode != UpdateMode.SYNC_FORCE) {
                        controller.unlock(UpdateStep.this);
                        controller.moveToNext();
                    } else {
                        controller.moveToError(new PrepareException(2, "ERROR_RPC_EXCEPTION no appInfo"));
                    }
                }
            }
        }).build());
    }

    @Override // com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep
    public Type getType() {
        return Type.UPDATE;
    }

    @Override // com.alipay.mobile.nebulax.resource.api.prepare.steps.BaseStep, com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareStep
    public void execute(StepController controller, PrepareContext context) {
        // Starts true; only a non-empty nbversion for which compareVersion(highestVersion,
        // nbVersion) returns 0 or more turns it off.
        boolean sync = true;
        if (!PatchProxy.proxy(new Object[]{controller, context}, this, changeQuickRedirect, false, "execute(com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController,com.alipay.mobile.nebulax.resource.api.prepare.PrepareContext)", new Class[]{StepController.class, PrepareContext.class}, Void.TYPE).isSupported) {
            super.execute(controller, context);
            NXLogger.d(this.LOG_TAG, "update with " + context);
            // Online scenes ask appManager for the highest version matching the query; other
            // scenes use the query's own version.
            String highestVersion = context.appInfoQuery.isOnlineScene() ? this.appManager.getHighestVersion(context.appInfoQuery) : context.appInfoQuery.version;
            String nbVersion = BundleUtils.getString(context.startParams, "nbversion");
            // no update needed when the local version already satisfies the requested nbversion
            if (!TextUtils.isEmpty(nbVersion) && AppInfoUtil.compareVersion(highestVersion, nbVersion) >= 0) {
                sync = false;
            }
            // When the mode is not sync or no update is needed, nothing beyond super.execute and
            // the log runs here.
            if (context.updateMode.isSync() && sync) {
                NXLogger.d(this.LOG_TAG, "enter force updateLoadingInfo step");
                context.prepareMessenger.showLoading(true, context.entryInfo);
                // The timeout from getLoadingTimeoutMS is armed and the lock taken before
                // updateApp, so the callback's unlock always follows the lock even if it runs on
                // the calling thread.
                controller.postTimeOut(PrepareUtils.getLoadingTimeoutMS(context));
                controller.lock(this);
                updateApp(context, controller);
            }
        }
    }
}
