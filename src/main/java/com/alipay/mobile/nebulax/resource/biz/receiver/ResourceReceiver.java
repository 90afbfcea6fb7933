/*
 * Routes resource lifecycle events to the work each one needs. Process launch triggers global
 * resource init, login triggers an app-score and app-list refresh, and user leave triggers package
 * cleanup plus an upload of installed-app info. The init is held in pendingLoginRunnable and run
 * by whichever comes first: a launch that finds the user already logged in, or the next login
 * handled in the main process. takePendingLoginRunnable reads and clears that field under the
 * class lock, so each stored init runs at most once. Login work runs on the IDLE executor in the
 * main process only, and a plain auth login is handled once per process through
 * sHasHandleAuthLogin.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.os.Bundle;
import android.support.annotation.WorkerThread;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.service.NXAccountService;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.ResourceEvent;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.credit.NXAppCreditList;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;

import java.util.Map;
import java.util.Set;

/**
 * Receive event：
 * 1、process launch
 * 2、login:
 *    a、switch account
 *    b、trust login
 * 3、user_leave
 */
public class ResourceReceiver {

    /**
     * Passed into each PatchProxy.proxy call in this class, including those in the anonymous
     * runnables.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NebulaXRes:EventHandler";

    /**
     * Eagerly created instance returned by getInstance; the state it works on lives in static
     * fields.
     */
    private static final ResourceReceiver INSTANCE = new ResourceReceiver();

    /**
     * Set on the first auth login handled in this process; later auth logins return early, before
     * the pending init is taken. Switching accounts does not reset it.
     */
    private static boolean sHasHandleAuthLogin = false;

    // init task from process launch, deferred until login when not yet logged in
    private static Runnable pendingLoginRunnable = null;

    public static ResourceReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * Static synchronized, so it shares the class lock with the block in onProcessLaunch; reading
     * and clearing in one step means the launch path and a login task cannot both get the same
     * runnable.
     */
    private static synchronized Runnable takePendingLoginRunnable() {
        Runnable runnable = pendingLoginRunnable;
        pendingLoginRunnable = null;
        return runnable;
    }

    /**
     * PROCESS_LAUNCH may run doGlobalInit inline on the calling thread. Absent bundle flags read
     * as false, so a LOGIN carrying none of them is handled as an auth login.
     */
    @WorkerThread
    public void dispatchEvent(ResourceEvent event, Bundle data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, data}, this, changeQuickRedirect, false, "dispatchEvent(com.alipay.mobile.nebulax.resource.api.ResourceEvent,android.os.Bundle)", new Class[]{ResourceEvent.class, Bundle.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        switch (event) {
            case PROCESS_LAUNCH:
                onProcessLaunch();
                break;
            case LOGIN:
                boolean isSwitchAccount = BundleUtils.getBoolean(data, "isSwitchAccount", false);
                boolean isFirstLogin = BundleUtils.getBoolean(data, "isFirstLogin", false);
                boolean isWithPwd = BundleUtils.getBoolean(data, "isWithPwd", false);
                onLogin(isSwitchAccount, isFirstLogin, isWithPwd);
                break;
            case USER_LEAVE:
                // Only the main process cleans packages and uploads; in any other process
                // USER_LEAVE does nothing.
                if (ProcessUtils.isMainProcess()) {
                    //清理不用的app package
                    ClearPackageUtil.clearUnusedAppPackage();
                    //上传 installed app info
                    AppInfoUploadUtil.uploadAllAppInfo();
                }
                break;
            default:
                break;
        }
    }

    private void onProcessLaunch() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "onProcessLaunch()", new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Wraps NebulaXResource.doGlobalInit so the init can be deferred and later run by an
        // onLogin task.
        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                NXLogger.d(TAG, "do init stuff");
                NebulaXResource.doGlobalInit();
            }
        };
        // Replaces any earlier pending init, under the same class lock that
        // takePendingLoginRunnable uses.
        synchronized (ResourceReceiver.class) {
            pendingLoginRunnable = initRunnable;
        }

        //run init now if logged in, otherwise after login
        NXAccountService accountService = NXProxy.get(NXAccountService.class);
        // A missing account service is treated as logged out, so the init waits for a login event.
        if (accountService != null && accountService.isLogin()) {
            // Cleared before running so that the next onLogin does not run the init a second time.
            Runnable runnable = takePendingLoginRunnable();
            // Null when a login task has already taken the init.
            if (runnable != null) {
                runnable.run();
            }
        } else {
            NXLogger.d(TAG, "not do init stuff when not Login");
        }
    }

    private void onLogin(final boolean switchAccount, final boolean firstLogin,
                                final boolean withPwd) {
        // Each boolean is boxed as a Byte 1 or 0 for the PatchProxy argument array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(switchAccount ? (byte) 1 : (byte) 0), new Byte(firstLogin ? (byte) 1 : (byte) 0), new Byte(withPwd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onLogin(boolean,boolean,boolean)", new Class[]{boolean.class, boolean.class, boolean.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }

        NXLogger.d(TAG, "onLogin, switchAccount: " + switchAccount + ", firstLogin: " + firstLogin + ", withPwd: " + withPwd);
        // Outside the main process a login does nothing, so there the pending init runs only from
        // a launch that finds the user logged in.
        if (ProcessUtils.isMainProcess()) {
            // The work is queued on the IDLE executor, so dispatchEvent returns before the refresh
            // or the pending init happens.
            ExecutorUtils.execute("IDLE", new Runnable() {
                @Override
                public void run() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, void.class);
                    if (proxyResult.isSupported) {
                        return;
                    }
                    // switchAccount takes priority over the other two flags. Example:
                    // false/false/true takes the second branch, and all three false is an auth
                    // login.
                    if (switchAccount) {
                        // The previous account's score info is cleared before the refresh fetches
                        // new scores.
                        NXAppCreditList.getInstance().clearAppScoreInfo();
                        updateScoreAndNebulaApps();
                    } else if (firstLogin || withPwd) {
                        updateScoreAndNebulaApps();
                    } else {
                        // auth login
                        if (sHasHandleAuthLogin) {
                            NXLogger.d(TAG, "sHasHandleAuthLogin, return");
                            // This return also skips taking the pending init, so a repeated auth
                            // login never runs it.
                            return;
                        }
                        // The flag is set before the work begins, so a second auth login queued
                        // behind this one is skipped too.
                        sHasHandleAuthLogin = true;
                        NXAppCreditList.getInstance().checkPreInstallApp();
                        NXAppCreditList.getInstance().updateAppScoreInfo(false, null);
                        // download the highest version of every known app
                        autoDownLoadAllApps();
                    }

                    // if we have pending login, run it
                    Runnable runnable = takePendingLoginRunnable();
                    // Runs last in the same task, so the init follows the score and app refresh of
                    // whichever branch ran.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }
    }


    private void autoDownLoadAllApps() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "autoDownLoadAllApps()", new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Only the config value "no", in any letter case, turns this off; a missing or different
        // value downloads everything.
        String autoDownLoadAll = NXResourceUtils.getConfig("h5_downloadall");
        if ("no".equalsIgnoreCase(autoDownLoadAll)) {
            return;
        }

        final NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager != null) {
            // Maps each app id to its highest known version; a null or empty map means there is
            // nothing to download.
            Map<String, String> nebulaAllApps = appManager.getAllHighestAppVersion();
            if (nebulaAllApps == null || nebulaAllApps.isEmpty()) {
                return;
            }

            Set<String> appIdSet = nebulaAllApps.keySet();
            for (final String appId : appIdSet) {
                // Queues one NORMAL task per app, so each download runs separately from the IDLE
                // task; each task reads its version from the map when it runs.
                ExecutorUtils.execute("NORMAL", new Runnable() {
                    @Override
                    public void run() {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, void.class);
                        if (proxyResult.isSupported) {
                            return;
                        }
                        final String version = nebulaAllApps.get(appId);
                        appManager.downloadApp(appId, version, false, null);
                    }
                });
            }
        }
    }

    private void updateScoreAndNebulaApps() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "updateScoreAndNebulaApps()", new Class[]{}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager != null) {
            // The score refresh is issued before the app update, and both are skipped when no app
            // manager is registered.
            NXAppCreditList.getInstance().updateAppScoreInfo(true, null);
            appManager.updateApp(UpdateAppParam.newBuilder()
                    .setDownLoadAmr(true)
                    .build());
        }
    }

}
