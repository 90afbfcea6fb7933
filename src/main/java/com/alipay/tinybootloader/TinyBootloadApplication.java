/*
 * Acts as the micro-application started for each tiny app launch, and forwards its lifecycle to
 * another application object that it reaches only by reflection. In onCreate, any of these can set
 * needFallback: config switches, a launch-bundle flag, a missing tiny bundle, an unfinished
 * registry, or a missing service. Each such decision is reported through reportFallback. The
 * chosen object comes either from TinyService.createApplication or from a reflectively built
 * H5Application. It receives setAppId, attachContext and create in that order. Later lifecycle
 * calls are forwarded only while tinyApplication is set and forceFinish is false. When another app
 * is started instead, forceFinish makes onStart and onRestart close this shell.
 */
package com.alipay.tinybootloader;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.quinox.utils.ReflectUtil;

public class TinyBootloadApplication extends ActivityApplication {

    /**
     * The object that receives the forwarded lifecycle calls. It is null until onCreate picks one.
     */
    Object tinyApplication;
    Object tinyService = null;
    /**
     * Only ever set to true in this class. Once true, resolveTinyService returns without looking
     * anything up.
     */
    boolean needFallback = false;
    /**
     * Set after another app has been started in place of this one, so that lifecycle calls are no
     * longer forwarded.
     */
    boolean forceFinish = false;


    /**
     * Leaves its result in the tinyService field, which onCreate reads. There are three outcomes.
     * Bundle present and registry done: TinyService is looked up, and if it is missing the
     * fallback is reported with code 18. Bundle present but registry not done: fallback with code
     * 22. Bundle absent: the bundle is requested and the fallback is reported with code 7.
     */
    @Nullable
    private Object resolveTinyService() {
        if (needFallback) {
            return null;
        }

        Application context = getMicroApplicationContext().getApplicationContext();
        // Defaults to true, so a DynamicReleaseApi failure still leads to the registry and service
        // checks rather than a download request.
        boolean bundleExist = true;
        try {
            DynamicReleaseApi dynamicReleaseApi = DynamicReleaseApi.getInstance(context);
            bundleExist = dynamicReleaseApi.isBundleExist("android-phone-mobilesdk-tiny");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("TinyBootloader", t);
        }
        if (bundleExist) {
            if (!TinyBundleRegistry.isRegistered()) {
                LoggerFactory.getTraceLogger().warn("TinyBootloader", "tiny bundle registry fail, tiny will fallback");
                needFallback = true;
                reportFallback(LogMonitor.ERROR_CODE_TINY_REGISTRY_FAIL, "tiny bundle registry fail, tiny will fallback");
                return null;
            }
            tinyService = getMicroApplicationContext().findServiceByInterface("com.alipay.tiny.api.TinyService");
            if (tinyService == null) {
                LoggerFactory.getTraceLogger().error("TinyBootloader", "bundle already exist, but TinyService is still null!");
                needFallback = true;
                reportFallback(LogMonitor.ERROR_CODE_FIND_SERVICE_FAIL, "bundle already exist, but TinyService is still null!");
            }
        } else {
            try {
                DynamicReleaseApi dynamicReleaseApi = DynamicReleaseApi.getInstance(context);
                // Whether or not the request succeeds, this launch falls back.
                dynamicReleaseApi.requireBundle("android-phone-mobilesdk-tiny", null);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("TinyBootloader", t);
            }
            LoggerFactory.getTraceLogger().warn("TinyBootloader", "bundle not exist, service is null and fallback! need to require bundle");
            needFallback = true;
            reportFallback(LogMonitor.ERROR_CODE_TINY_SERVICE, "bundle not exist, service is null and fallback! need to require bundle");
        }
        return tinyService;
    }

    /**
     * Destroys this application with an empty Bundle. onStart and onRestart call it when there is
     * nothing to forward to.
     */
    void finish() {
        LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication finish");
        Bundle bundle = new Bundle();
        destroy(bundle);
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onCreate");
        // Config is synced before the switches below are read.
        TinyConfig.syncConfig();
        LogMonitor.reportBegin(getAppId());
        try {
            // The two checks are else-if, so when native is disabled the per-app force-fallback
            // check is skipped and only code 16 is reported.
            if (!TinyConfig.enableTinyNative()) {
                LoggerFactory.getTraceLogger().warn("TinyBootloader", "tiny native is unable!");
                needFallback = true;
                reportFallback(LogMonitor.ERROR_CODE_TINY_NATIVE_UNABLE, "tiny native is unable!");
            } else if (TinyConfig.needForceFallbackToH5(getAppId())) {
                LoggerFactory.getTraceLogger().warn("TinyBootloader", "need force fallback!");
                needFallback = true;
                reportFallback(LogMonitor.ERROR_CODE_FORCE_FALLBACK, "need force fallback!");
            }
            // The launch-bundle flag is checked only when no earlier reason applied. Together with
            // the early return in resolveTinyService, this means at most one fallback reason is
            // reported up to here.
            if (!needFallback && bundle != null && bundle.getBoolean("KEY_TINY_NATIVE_FORCE_FALLBACK_TO_H5", false)) {
                needFallback = true;
                reportFallback(LogMonitor.ERROR_CODE_FORCE_FALLBACK, "need force fallback!");
                LoggerFactory.getTraceLogger().warn("TinyBootloader", "check bundle and needFallback");
            }

            resolveTinyService();
            // The native application object comes from TinyService.createApplication(), called
            // through reflection with no arguments.
            if (!needFallback && tinyService != null) {
                tinyApplication = ReflectUtil.invokeMethod(tinyService.getClass(), tinyService, "createApplication",
                        new Class<?>[]{}, new Object[]{});
            }

            // On the H5 path, H5 timing starts before H5Application is instantiated by class name.
            // A failure to load or construct it goes to the catch below.
            if (needFallback || tinyApplication == null) {
                H5Util.beginTrackH5(getAppId());
                tinyApplication = Class.forName("com.alipay.mobile.nebulacore.wallet.H5Application")
                        .newInstance();
            }
            if (needFallback || tinyApplication == null) {
                if (tinyApplication == null) {
                    reportFallback(LogMonitor.ERROR_CODE_TINY_APPLICATION, "app is null and fallback!");
                }
                //need force fallback h5 app miniapp
                String needForceFallbackToNebulaApp = TinyConfig.needForceFallbackToNebulaApp(getAppId());
                if (!TextUtils.isEmpty(needForceFallbackToNebulaApp)) {
                    // Works on a copy, so the original launch bundle passed to create stays
                    // unchanged.
                    Bundle fallbackMiniAppBundle = bundle != null ? new Bundle(bundle) : new Bundle();
                    fallbackMiniAppBundle.putString("appId", needForceFallbackToNebulaApp);
                    // When the launch bundle has no "h5FallbackUrl", the replacement app gets an
                    // empty "url".
                    String originalH5Url = fallbackMiniAppBundle.getString("h5FallbackUrl", "");
                    fallbackMiniAppBundle.putString("url", originalH5Url);
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", needForceFallbackToNebulaApp, fallbackMiniAppBundle);
                    // The H5Application built above is never created. forceFinish makes the
                    // following lifecycle calls skip it.
                    forceFinish = true;
                    return;
                }
                //need fallback h5 app
                else if (tinyApplication == null) {
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", getAppId(), bundle);
                    forceFinish = true;
                    return;
                }
            }

            LoggerFactory.getTraceLogger().warn("TinyBootloader", "TinyApplication is " + tinyApplication.getClass().getName());

            // The order matters: the app id and context are set before create receives the
            // original launch bundle.
            ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "setAppId",
                    new Class<?>[]{String.class}, new Object[]{getAppId()});
            ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "attachContext",
                    new Class<?>[]{MicroApplicationContext.class}, new Object[]{getMicroApplicationContext()});
            ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "create",
                    new Class<?>[]{Bundle.class}, new Object[]{bundle});

        } catch (Throwable t) {
            LogMonitor.reportEnd(getAppId(), LogMonitor.EVENT_RUNTIME_EXCEPTION, LogMonitor.ERROR_CODE_EXCEPTION, "runtime exception :" + t.getMessage());
            LoggerFactory.getTraceLogger().warn("TinyBootloader", Log.getStackTraceString(t));
        }
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onDestroy");
        // Unlike onStart and onRestart, this path only logs when there is nothing to forward to;
        // it does not call finish.
        if (tinyApplication != null && !forceFinish) {
            try {
                ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "destroy",
                        new Class<?>[]{Bundle.class}, new Object[]{bundle});
            } catch (Throwable t) {
                LogMonitor.reportEnd(getAppId(), LogMonitor.EVENT_RUNTIME_EXCEPTION, LogMonitor.ERROR_CODE_EXCEPTION, "onDestroy runtime exception :" + Log.getStackTraceString(t));
            }
        } else {
            LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onDestroy return");
        }
    }

    @Override
    protected void onRestart(Bundle bundle) {
        LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onRestart");
        if (tinyApplication != null && !forceFinish) {
            try {
                ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "restart",
                        new Class<?>[]{Bundle.class}, new Object[]{bundle});
            } catch (Throwable t) {
                LogMonitor.reportEnd(getAppId(), LogMonitor.EVENT_RUNTIME_EXCEPTION, LogMonitor.ERROR_CODE_EXCEPTION, "onRestart runtime exception :" + Log.getStackTraceString(t));
            }
        } else {
            // There is nothing to restart, so this shell closes itself.
            finish();
        }
    }

    @Override
    protected void onStart() {
        LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onStart");
        if (tinyApplication != null && !forceFinish) {
            try {
                ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "start",
                        new Class<?>[]{}, new Object[]{});
            } catch (Throwable t) {
                LogMonitor.reportEnd(getAppId(), LogMonitor.EVENT_RUNTIME_EXCEPTION, LogMonitor.ERROR_CODE_EXCEPTION, "onStart runtime exception :" + Log.getStackTraceString(t));
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onStop");
        if (tinyApplication != null && !forceFinish) {
            try {
                ReflectUtil.invokeMethod(tinyApplication.getClass(), tinyApplication, "stop",
                        new Class<?>[]{}, new Object[]{});
            } catch (Throwable t) {
                LogMonitor.reportEnd(getAppId(), LogMonitor.EVENT_RUNTIME_EXCEPTION, LogMonitor.ERROR_CODE_EXCEPTION, "onStop runtime exception :" + Log.getStackTraceString(t));
            }
        } else {
            LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBootloadApplication onStop return");
        }
    }


    /**
     * Sends two records for each fallback: an end event (13) carrying the code and message, and a
     * separate TINY_APP_FALLBACK record.
     */
    void reportFallback(int errorCode, String msg) {
        LogMonitor.reportEnd(getAppId(), LogMonitor.EVENT_FALLBACK, errorCode, msg);
        LogMonitor.reportFallback(errorCode, msg, getAppId());
    }
}
