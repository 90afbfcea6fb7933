/*
 * Extends the launcher agent with the host app's startup and configuration wiring. The constructor
 * may start a debug tracer. preInit creates the device and app info singletons, crash hooks, the
 * permission gate and preloading. postInit fills the shared log context, registers config
 * listeners and copies remote config values from ConfigService into local SharedPreferences files.
 * Each apply method reads one or more keys and writes them to a named preferences file, usually
 * only when the stored string differs, and usually keeps the last stored value when the key is
 * missing. postInit runs the apply methods once at startup, and ConfigChangeReceiver runs the same
 * seventeen apply methods again on each config-change broadcast.
 */
package com.alipay.mobile.framework;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.launcher.StartupPerformanceHelper;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.aspect.advice.LBSGuideDialogAdvice;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.ConfigService.ConfigChangeListener;
import com.alipay.mobile.base.loading.DefaultLoadingView;
import com.alipay.mobile.clean.CleanInstrumentation;
import com.alipay.mobile.clean.CommonRecoverEntry;
import com.alipay.mobile.clean.ProcessReset;
import com.alipay.mobile.clean.ProcessResetListener;
import com.alipay.mobile.clean.RecoverEntry;
import com.alipay.mobile.common.ble.base.BluetoothClientManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.ProcessInfo;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.crash.ThrowableListener;
import com.alipay.mobile.common.logging.util.perf.Judge;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.app.monitor.MemoryMonitor;
import com.alipay.mobile.framework.app.monitor.ONRMonitor;
import com.alipay.mobile.framework.exception.AlipayExceptionHandlerAgent;
import com.alipay.mobile.framework.exception.OOMErrorConfig;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.manufacturer.HuaweiAdapter;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.performance.PerformancePreloader;
import com.alipay.mobile.performance.PerformanceRecorder;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.permission.PermissionGate;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.androidquery.callback.BitmapAjaxCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * getInstance below casts the launcher agent singleton to this type, so callers depend on this
 * class being the registered agent.
 */
public class AlipayApplication extends LauncherApplicationAgent {

    /**
     * Created and registered at most once, in postInit; the null check there keeps a second
     * postInit call from adding another listener.
     */
    private ConfigChangeListener configChangeListener;
    /**
     * Local-broadcast receiver for config changes, also created and registered at most once by
     * postInit.
     */
    private BroadcastReceiver configChangeReceiver;
    /**
     * Left null here; ConfigSyncReporterAdapter looks up the long-link sync service on its first
     * report and caches it in this field.
     */
    LongLinkSyncService longLinkSyncService;
    /**
     * Only stored and returned by the two accessors below; nothing else in this class reads it.
     */
    private boolean startupWithData = false;


    public AlipayApplication(Application application, Object target) {
        super(application, target);

        //enable dtrace
        try {
            // Starts the tracer only for debuggable builds, and only in the main process, found by
            // comparing the package name with the process name case-insensitively. The tracer
            // class is loaded by name, so the build links without it. The inner catch logs a
            // missing class or failed call, and the outer catch keeps any other failure out of
            // construction.
            if (LoggingUtil.isDebuggable(LoggerFactory.getLogContext().getApplicationContext())) {
                LoggerFactory.getTraceLogger().info("DTrace", "start setup trace in AlipayApplication.__construct()!");
                if (getPackageName().equalsIgnoreCase(getProcessName())) {
                    try {
                        Class<?> cls = Class.forName("com.alipay.mobile.dtrace.DTrace");
                        Method getInstanceMethod = cls.getMethod("getInstance", Context.class);
                        Method startMethod = cls.getMethod("start");

                        getInstanceMethod.setAccessible(true);
                        // getInstance is static, so invoke ignores the class object passed as its
                        // receiver; the returned instance is then started with the no-argument
                        // start method.
                        Object instance = getInstanceMethod.invoke(cls, getApplicationContext());
                        startMethod.setAccessible(true);
                        startMethod.invoke(instance);
                        LoggerFactory.getTraceLogger().info("DTrace", "LauncherApplication register trace Done!");
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("DTrace", "LauncherApplication register trace fail! " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Acts only on API 15 and below; on API 16 or later it returns at once. A null config leaves
     * the stored switch untouched. Otherwise the raw string goes to kLAPatchSwitch in the
     * linearallocpatch file, but only when it differs from the stored value, so repeated calls
     * with the same config cause no write.
     */
    final void applyLinearAllocPatch() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 15) {
            return;
        }
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String lapatchSwitch = configService.getConfig("LinearAllocPatch");
        if (lapatchSwitch == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("linearallocpatch",
                Context.MODE_PRIVATE);
        String value = sp.getString("kLAPatchSwitch", "");
        if (!TextUtils.equals(value, lapatchSwitch)) {
            sp.edit().putString("kLAPatchSwitch", lapatchSwitch).apply();
        }
    }

    /**
     * Calls the static onUserConfirmPermission(String) of the login-guide helper by reflection,
     * and only in the main process. preInit calls it with start and end around the permission
     * gate. Any Throwable, including a missing class or method, is logged and swallowed so startup
     * carries on.
     */
    private void notifyLoginGuideHelperPermission(String permissionPhase) {
        try {
            LoggerFactory.getTraceLogger().info("loginGuide", "notifyLoginGuideHelperPermissionConfirm");
            if (getPackageName().equalsIgnoreCase(getProcessName())) {
                Class<?> cla = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
                Method onUserConfirmPermission = cla.getDeclaredMethod("onUserConfirmPermission", new Class[]{String.class});
                onUserConfirmPermission.invoke(null, permissionPhase);
                LoggerFactory.getTraceLogger().info("loginGuide", "notifyLoginGuideHelperPermissionConfirm Done!");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("loginGuide", "notifyLoginGuideHelperPermissionConfirm out e", e);
        }
    }

    /**
     * Mirrors three scheme-verification keys into the SchemeVerifyReg file, each under its own
     * config name. Each key is handled on its own: a null value skips just that key and keeps its
     * stored value, and a value equal to the stored string causes no write.
     */
    final void applySchemeVerifyConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        //regex string
        String verifyReg = configService.getConfig("SchemeVerifyRegList");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "SchemeVerifyRegList = " + verifyReg);
        if (verifyReg != null) {
            SharedPreferences sp = mContext.getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE);
            String value = sp.getString("SchemeVerifyRegList", "");
            if (!TextUtils.equals(value, verifyReg)) {
                sp.edit().putString("SchemeVerifyRegList", verifyReg).apply();
            }
        }

        //enable
        String verifySwitch = configService.getConfig("SchemeNeedVerify");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "SchemeNeedVerify = " + verifySwitch);
        if (verifySwitch != null) {
            SharedPreferences sp = mContext.getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE);
            String value = sp.getString("SchemeNeedVerify", "");
            if (!TextUtils.equals(value, verifySwitch)) {
                sp.edit().putString("SchemeNeedVerify", verifySwitch).apply();
            }
        }

        //time
        String verifyTime = configService.getConfig("SchemePeriodTime");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "SchemePeriodTime = " + verifyTime);
        if (verifyTime != null) {
            SharedPreferences sp = mContext.getSharedPreferences("SchemeVerifyReg", Context.MODE_PRIVATE);
            String value = sp.getString("SchemePeriodTime", "");
            if (!TextUtils.equals(value, verifyTime)) {
                sp.edit().putString("SchemePeriodTime", verifyTime).apply();
            }
        }
    }

    /**
     * The remote string is parsed with Boolean.parseBoolean, which gives true only for true in any
     * letter case; a value such as yes or 1 becomes false. A null config returns early and keeps
     * the stored flag.
     */
    final void applyContextLockOptConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String contextLockOpt = configService.getConfig("Framework_mContextLockOpt");
        if (contextLockOpt == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("framework_preferences", Context.MODE_PRIVATE);
        // The stored flag defaults to false when absent, so a first config of false writes nothing
        // and TRUE writes true.
        boolean oldConfig = sp.getBoolean("Framework_mContextLockOpt", false);
        boolean lockPatchSwitch = false;
        try{
            lockPatchSwitch = Boolean.parseBoolean(contextLockOpt);
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().warn("AlipayApplication", t);
        }
        if (lockPatchSwitch != oldConfig) {
            sp.edit().putBoolean("Framework_mContextLockOpt", lockPatchSwitch).apply();
        }

    }

    /**
     * Decides whether the ONR monitor is on. API 20 and below is always off. On newer APIs a
     * missing config or on enables it, and disable turns it off. Any other string is split on
     * commas, and a part that starts with validApiLevels: lists dash-separated API levels for
     * which the monitor is enabled.
     */
    private void applyOnrMonitorConfig() {
        if (Build.VERSION.SDK_INT <= 20) {
            ONRMonitor.setEnable(false);
            return;
        }
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String key = "ONR_MONITOR";
        String value = configService.getConfig(key);
        if (value == null || "on".equals(value)) {
            ONRMonitor.setEnable(true);
        } else if ("disable".equals(value)) {
            ONRMonitor.setEnable(false);
        } else {
            try {
                // Example: validApiLevels:23-24-26 on API 24 gives the set 23, 24, 26, which
                // contains 24, so the monitor is enabled; on API 25 it is disabled. A value with
                // no validApiLevels: part yields an empty set and disables the monitor.
                Set<String> validApiLevels = new HashSet<>();
                String[] splits = value.split(",");
                for (String split : splits) {
                    if (!TextUtils.isEmpty(split) && split.startsWith("validApiLevels:")) {
                        String[] apiLevels = split.replace("validApiLevels:", "").split("-");
                        if (apiLevels != null) {
                            for (String apiLevel : apiLevels) {
                                if (!TextUtils.isEmpty(apiLevel)) {
                                    validApiLevels.add(apiLevel);
                                }
                            }
                        }
                    }
                }
                if (validApiLevels.contains(String.valueOf(Build.VERSION.SDK_INT))) {
                    ONRMonitor.setEnable(true);
                } else {
                    ONRMonitor.setEnable(false);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("AlipayApplication", t);
            }
        }
    }

    /**
     * Only the exact string enable turns the static flag on. Null or any other value, including
     * Enable, turns it off, so each call resets the flag from the current config.
     */
    final void applySchemeSkipAuthConfig() {
        String key = "SchemeService_SkipAuth";
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String skipAuth = configService.getConfig(key);
        if ("enable".equals(skipAuth)) {
            SchemeService.allSkipAuth = true;
        } else {
            SchemeService.allSkipAuth = false;
        }
    }

    /**
     * Same rule as the scheme flag: exactly enable sets the shortcut flag, and anything else,
     * including a missing key, clears it.
     */
    final void applyShortcutFlagsConfig() {
        String key = "ShortcutService_Flags";
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String addFlags = configService.getConfig(key);
        if ("enable".equals(addFlags)) {
            ShortCutService.sAddFlags = true;
        } else {
            ShortCutService.sAddFlags = false;
        }
    }

    /**
     * Mirrors launch-time switches into the default preference file supplied by
     * SharedPreferenceUtil. The key list is the sync-config keys reported by SharedPreferenceUtil
     * plus the fixed names below. If fetching the sync keys throws, only the fixed names are
     * processed. A name in both lists is looked up and written twice with the same value.
     */
    final void applyQuinoxLaunchConfig() {
        //processQuinoxLaunchSwitch
        try {
            LoggerFactory.getTraceLogger().info("AlipayApplication", "process quinox launch switch");
            List<String> keys = new ArrayList<String>();
            try {
                keys.addAll(Arrays.asList(SharedPreferenceUtil.getInstance().getSyncConfigKeys()));
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("AlipayApplication", t);
            }
            //add manually
            keys.addAll(Arrays.asList(new String[]{
                    "resource_return_subset",
                    "quinox_preload_cookie",
                    "quinox_preload_cookie_lolipop",
                    "quinox_preload_resource",
                    "quinox_use_origin_assets",
                    "quinox_preload_sg",
                    "quinox_preload_cookie_lolipop_mode", "quinox_set_chrome_src_by_cookie",
                    "quinox_preload_view",
                    "quinox_fix_resource_common",
                    "quinox_use_bytedata",
                    "quinox_cert_verifier",
                    "quinox_retry_load",
                    "quinox_run_in_sub_thread",
                    "quinox_force_low_end_device",
                    "quinox_preload_cdp",
                    "quinox_force_write_cfg_when_mismatch",
                    "quinox_permission_guard_compat",
                    "quinox_permission_guard_everytime",
                    "FortuneHome_Hide_Tab",
                    "tiny_removeStartAppHandler",
                    "tiny_degradeAppIds",
                    "tablauncher_delay_layout_runnable",
                    "quinox_preload_config",
                    "quinox_preload_deviceinfo",
                    "quinox_preload_ap_view",
                    "preload_homeview_async",
                    "quinox_fix_lag_wait_time",
                    "quinox_fix_lag_max_thread",
                    "quinox_read_cfg_lock",
                    "quinox_fix_theme_resources",
                    "perf_scene_force_disable",
                    "quinox_sp_replace",
                    "quinox_cpu_boost",
                    "huawei_preload_launch_models",
                    "quinox_perm_guard_interval",
                    "berserker_configs",
                    "berserker_dangerous_area",
                    "berserker_cold_startup_trigger_time",
                    "berserker_first_scan_trigger_time",
                    "ForegroundServiceBlackList",
                    "berserker_fg_blacklist",
                    "berserker_use_predict_switch",
                    "berserker_guard_policy",
                    "quinox_preload_component_enable",
                    "perf_preload_startup_base",
                    "preload_startup_class_whitelist",
                    "preload_policy_flag",
                    "framework_start_sync",
                    "push_delay_flag",
                    "berserker_app_lock_pkg",
                    "monitor_smoothness_switch",
            }));

            SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
            // This is the SharedPreferenceUtil default file, which postInit also reads for the
            // stored core version.
            SharedPreferences sharedPreferences = sharedPreferenceUtil.getDefaultSharedPreference(mContext);
            ConfigService configServices = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // All changes go through one editor that is applied once after the loop. If anything
            // in the loop throws past the inner catch, the outer catch logs it and none of the
            // pending writes are applied.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : keys) {
                String value = configServices.getConfig(key);
                // A missing key is skipped, so its stored value, boolean or string, stays as it
                // was.
                if (value == null) {
                    continue;
                }
                // Exactly lowercase true or false is stored as a boolean without comparing first;
                // for example quinox_cpu_boost = true becomes putBoolean(true). Any other text,
                // including TRUE, is stored as a string only when it differs from the stored
                // string.
                if ("true".equals(value) || "false".equals(value)) {
                    LoggerFactory.getTraceLogger().info("AlipayApplication", key + ", receive boolean config value : " + value);
                    editor.putBoolean(key, Boolean.parseBoolean(value));
                } else {
                    LoggerFactory.getTraceLogger().info("AlipayApplication", key + ", receive string config value : " + value);
                    try{
                        // For example, a key stored earlier as the boolean true that now receives
                        // the text 5 makes getString throw, so the boolean is kept.
                        String ov = sharedPreferences.getString(key, null);
                        if (!TextUtils.equals(ov, value)) {
                            editor.putString(key, value);
                        }
                    }catch (ClassCastException e) {
                        // stored value is not a string, leave it as is
                    }
                }
            }
            editor.apply();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("process quinox launch config error, ", e);
        }
    }

    /**
     * Throws ClassCastException if the registered launcher agent is not this class.
     */
    public static AlipayApplication getInstance() {
        return (AlipayApplication)LauncherApplicationAgent.getInstance();
    }

    /**
     * Mirrors localeBlacklist into PreferenceManager's default preferences for the context; it is
     * written only when the value is non-null and changed.
     */
    final void applyLocaleBlacklistConfig() {

        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String localeBlacklist = configService.getConfig("localeBlacklist");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "localeBlacklist = " + localeBlacklist);
        if (localeBlacklist != null) {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

            String value = sp.getString("localeBlacklist", "");
            if (!TextUtils.equals(value, localeBlacklist)) {
                sp.edit().putString("localeBlacklist", localeBlacklist).apply();
            }
        }
    }

    /**
     * Unlike the other mirrors, missing values are replaced with defaults (disable, disable, -1)
     * and then written, so removing a key from remote config resets its stored value instead of
     * keeping the old one. All three values live in the preferences object supplied by Judge.
     */
    final void applyPerfJudgeConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String judgeControl = configService.getConfig("perfJudgeControl");
        String toolsControl = configService.getConfig("perfToolsControl");
        String judgeNoWriteStartupTime = configService.getConfig("perfJudgeNoWriteStartupTime");
        if (judgeControl == null) {
            judgeControl = "disable";
        }
        if (toolsControl == null) {
            toolsControl = "disable";
        }
        if (judgeNoWriteStartupTime == null) {
            judgeNoWriteStartupTime = "-1";
        }
        LoggerFactory.getTraceLogger().info("AlipayApplication", "KEY_JUDGE_CONTROL = " + judgeControl + ", KEY_TOOLS_CONTROL = " + toolsControl + ",KEY_JUDGE_NO_WRITE_STARTUP_TIME = " + judgeNoWriteStartupTime);
        Judge judge = Judge.getInstance(getApplicationContext());
        SharedPreferences sp = judge.getJudgeSP();
        // The read defaults match the write defaults, so a missing stored entry and a missing
        // config compare equal and nothing is written.
        String value = sp.getString("perfJudgeControl", "disable");
        if (!TextUtils.equals(value, judgeControl)) {
            sp.edit().putString("perfJudgeControl", judgeControl).apply();
        }
        value = sp.getString("perfToolsControl", "disable");
        if (!TextUtils.equals(value, toolsControl)) {
            sp.edit().putString("perfToolsControl", toolsControl).apply();
        }
        value = sp.getString("perfJudgeNoWriteStartupTime", "-1");
        if (!TextUtils.equals(value, judgeNoWriteStartupTime)) {
            sp.edit().putString("perfJudgeNoWriteStartupTime", judgeNoWriteStartupTime).apply();
        }
    }

    /**
     * A null config returns without touching the file; otherwise the value is written only on
     * change.
     */
    final void applyMultiDexOptConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String optControl = configService.getConfig("MultiDexOptControl");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "MultiDexOptControl = " + optControl);
        if (optControl == null) {
            return;
        } else {
            // MODE_MULTI_PROCESS makes the platform check the file for changes when another
            // process of the app opens it again.
            SharedPreferences sp = mContext.getSharedPreferences("multidex.opt", Context.MODE_MULTI_PROCESS);
            String value = sp.getString("MultiDexOptControl", "");
            if (!TextUtils.equals(value, optControl)) {
                sp.edit().putString("MultiDexOptControl", optControl).apply();
            }
        }
    }

    /**
     * Mirrors two keys into the ippBlacklist file: ippBlacklist goes under the key blacklist and
     * ippBlacklistBrand under blacklistBrand. Each is skipped on null and written only on change.
     */
    final void applyIppBlacklistConfig() {

        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String localeBlacklist = configService.getConfig("ippBlacklist");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "ippBlacklist = " + localeBlacklist);
        if (localeBlacklist != null) {

            SharedPreferences sp = mContext.getSharedPreferences("ippBlacklist", Context.MODE_MULTI_PROCESS);

            String value = sp.getString("blacklist", "");
            if (!TextUtils.equals(value, localeBlacklist)) {
                sp.edit().putString("blacklist", localeBlacklist).apply();
            }
        }
        String brandBlacklist = configService.getConfig("ippBlacklistBrand");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "ippBlacklistBrand = " + brandBlacklist);
        if (brandBlacklist != null) {

            SharedPreferences sp = mContext.getSharedPreferences("ippBlacklist", Context.MODE_MULTI_PROCESS);

            String value = sp.getString("blacklistBrand", "");
            if (!TextUtils.equals(value, brandBlacklist)) {
                sp.edit().putString("blacklistBrand", brandBlacklist).apply();
            }
        }

    }

    /**
     * Writes ForegroundServiceBlackList into its own file under the key blacklist. The same config
     * key is also in the launch-config list, so it is mirrored into the default preferences as
     * well.
     */
    final void applyForegroundServiceBlackListConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String fgBlacklist = configService.getConfig("ForegroundServiceBlackList");
        LoggerFactory.getTraceLogger().info("AlipayApplication", "ForegroundServiceBlackList = " + fgBlacklist);
        if (fgBlacklist != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ForegroundServiceBlackList", Context.MODE_MULTI_PROCESS);
            String value = sp.getString("blacklist", "");
            if (!TextUtils.equals(value, fgBlacklist)) {
                sp.edit().putString("blacklist", fgBlacklist).apply();
            }
        }
    }

    /**
     * Mirrors two logging keys; both end up in the UseLogHttpClientConfig file, each under its own
     * config name.
     */
    final void applyLogHttpClientConfig() {
        String logRpcKey = "UseLogHttpClientConfig";
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String logConfig = configService.getConfig(logRpcKey);
        LoggerFactory.getTraceLogger().info("AlipayApplication", logRpcKey + " = " + logConfig);
        if (logConfig != null) {
            SharedPreferences sp = mContext.getSharedPreferences(logRpcKey, Context.MODE_MULTI_PROCESS);
            String value = sp.getString(logRpcKey, "");
            if (!TextUtils.equals(value, logConfig)) {
                sp.edit().putString(logRpcKey, logConfig).apply();
            }
        }

        logRpcKey = "LogLengthLimitDisable";
        logConfig = configService.getConfig(logRpcKey);
        LoggerFactory.getTraceLogger().info("AlipayApplication", logRpcKey + " = " + logConfig);
        if (logConfig != null) {
            // The file name is written out literally here because logRpcKey now holds the second
            // key, LogLengthLimitDisable.
            SharedPreferences sp = mContext.getSharedPreferences("UseLogHttpClientConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(logRpcKey, "");
            if (!TextUtils.equals(value, logConfig)) {
                sp.edit().putString(logRpcKey, logConfig).apply();
            }
        }
    }

    /**
     * Both HTTPS-disable keys are stored in the LoggingUrlConfig file under their own names; a
     * null value skips only that key.
     */
    final void applyLogUploadConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());

        String key = "LogUploadDisableHttps";
        String config = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + config);
        if (config != null) {
            SharedPreferences sp = mContext.getSharedPreferences("LoggingUrlConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, config)) {
                sp.edit().putString(key, config).apply();
            }
        }

        key = "LogUploadDisableHttpsTime";
        config = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + config);
        if (config != null) {
            SharedPreferences sp = mContext.getSharedPreferences("LoggingUrlConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, config)) {
                sp.edit().putString(key, config).apply();
            }
        }
    }

    final void applyExpTraceConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());

        // One default-preferences handle serves both keys; each key is written only when non-null
        // and changed.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        String key = "ExpTraceDiagnosePeriod";
        String period = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + period);
        if (period != null) {
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, period)) {
                sp.edit().putString(key, period).apply();
            }
        }

        key = "TraceMonitorLinkType";
        String linkType = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + linkType);
        if (linkType != null) {
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, linkType)) {
                sp.edit().putString(key, linkType).apply();
            }
        }
    }

    /**
     * The config key switch_mdap_core is stored under that same name inside the
     * LOG_SWITCH_MDAP_CORE file.
     */
    final void applyMdapCoreConfig() {
        String key = "switch_mdap_core";
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String mdapConfig = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", "LOG_SWITCH_MDAP_CORE = " + mdapConfig);
        if (mdapConfig != null) {
            SharedPreferences sp = mContext.getSharedPreferences("LOG_SWITCH_MDAP_CORE", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, mdapConfig)) {
                sp.edit().putString(key, mdapConfig).apply();
            }
        }
    }

    /**
     * ibeacon_core goes into the IBEACON_CORE file under its own name, with the same skip-on-null
     * and write-on-change rules.
     */
    final void applyIbeaconCoreConfig() {
        String key = "ibeacon_core";
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String mdapConfig = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", "ibeacon_core = " + mdapConfig);
        if (mdapConfig != null) {
            SharedPreferences sp = mContext.getSharedPreferences("IBEACON_CORE", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, mdapConfig)) {
                sp.edit().putString(key, mdapConfig).apply();
            }
        }
    }

    /**
     * Four tools keys share the ToolsThreadConfig file. Each is handled on its own, so a null
     * value for one leaves only that key's stored value as it was.
     */
    final void applyToolsThreadConfig() {
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());

        String key = "tools_biz_thread";
        String config = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + config);
        if (config != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ToolsThreadConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, config)) {
                sp.edit().putString(key, config).apply();
            }
        }

        key = "tools_biz_class";
        config = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + config);
        if (config != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ToolsThreadConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, config)) {
                sp.edit().putString(key, config).apply();
            }
        }

        key = "tools_kill_thread";
        config = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + config);
        if (config != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ToolsThreadConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, config)) {
                sp.edit().putString(key, config).apply();
            }
        }

        key = "tools_kill_total_count";
        config = configService.getConfig(key);
        LoggerFactory.getTraceLogger().info("AlipayApplication", key + " = " + config);
        if (config != null) {
            SharedPreferences sp = mContext.getSharedPreferences("ToolsThreadConfig", Context.MODE_MULTI_PROCESS);
            String value = sp.getString(key, "");
            if (!TextUtils.equals(value, config)) {
                sp.edit().putString(key, config).apply();
            }
        }
    }


    //get current process name
    private String getProcessName() {
        // First asks the hidden platform class DdmHandleAppName for the app name by reflection;
        // any failure is logged and ddmappname stays null.
        String mainProcessName = null;
        String ddmappname = null;
        try {
            Class<?> ddmclazz = Class.forName("android.ddm.DdmHandleAppName");
            ddmappname = (String) ddmclazz.getDeclaredMethod("getAppName").invoke(ddmclazz);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("AlipayApplication", e);
        }
        // An empty or null name falls through to the running-process list, which is scanned below.
        if (!TextUtils.isEmpty(ddmappname)) {
            mainProcessName = ddmappname;
        } else {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            List<RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            // Takes the entry whose pid matches this process. With no match the method returns
            // null, and the callers' getPackageName().equalsIgnoreCase(null) is then false, so
            // main-process-only work is skipped.
            for (RunningAppProcessInfo procInfo : procInfos) {
                if (procInfo.pid == pid) {
                    mainProcessName = procInfo.processName;
                    break;
                }
            }
        }
        return mainProcessName;
    }

    public boolean isStartupWithData() {
        return startupWithData;
    }

    public void setStartupWithData(boolean startupWithData) {
        this.startupWithData = startupWithData;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //for ucsdk
        try {
            // Forwards the new configuration only once the web container's kernel is flagged
            // ready. A missing service or provider skips the forward, and any failure is logged,
            // leaving the superclass handling above in place.
            if (H5Flag.ucReady) {
                H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
                if (h5Service != null) {
                    H5UCProvider provider = (H5UCProvider) h5Service.getProviderManager().getProvider(
                            H5UCProvider.class.getName());
                    if (provider != null) {
                        provider.notifyConfigurationChanged(newConfig);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AlipayApplication", e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Runs after the superclass reacts and drops the bitmap cache held by the androidquery
        // callback.
        BitmapAjaxCallback.clearCache();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //清除所有组件的全局状态
        mMicroApplicationContext.clearState();
    }

    @Override
    public void postInit() {
        super.postInit();

        OOMErrorConfig.setup();

        // Both instances were created in preInit; getInstance here only reads them.
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        AppInfo appInfo = AppInfo.getInstance();
        ConfigService cs = (ConfigService) mMicroApplicationContext.findServiceByInterface(ConfigService.class.getName());
        // Without a config service no sync reporter is installed. Otherwise reports go through
        // ConfigSyncReporterAdapter to the long-link sync service.
        if (cs == null) {
            LoggerFactory.getTraceLogger().info("AlipayApplication", "registerConfigReporter configService is null");
        } else {
            cs.setConfigSyncReporter(new ConfigSyncReporterAdapter(this));
        }

        try{
            SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
            SharedPreferences sharedPreferences = sharedPreferenceUtil.getDefaultSharedPreference(mContext);
            // A non-empty stored core version is added to the native crash header info; an empty
            // or missing value adds nothing, and a read failure is only logged.
            String ucCoreVersion = sharedPreferences.getString("ucCoreVersion", "");
            if (!TextUtils.isEmpty(ucCoreVersion)) {
                NativeCrashHandlerApi.addCrashHeadInfo("ucCoreVersion", ucCoreVersion);
                LoggerFactory.getTraceLogger().warn("AlipayApplication", "setUCCoreVersion: " + ucCoreVersion);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("AlipayApplication", e);
        }

        //logging system
        LoggerFactory.getLogContext().setProductId(appInfo.getProductID());
        LoggerFactory.getLogContext().setProductVersion(appInfo.getmProductVersion());
        LoggerFactory.getLogContext().setReleaseType(appInfo.getReleaseType());
        LoggerFactory.getLogContext().setChannelId(appInfo.getmChannels());
        LoggerFactory.getLogContext().setClientId(deviceInfo.getClientId());
        LoggerFactory.getLogContext().setDeviceId(deviceInfo.getmDid());
        LoggerFactory.getLogContext().setLanguage(LocaleHelper.getInstance().getAlipayLocaleDes());

        //设置AutoTrack组件的id识别
        TrackIntegrator trackIntegrator = TrackIntegrator.getInstance();
        trackIntegrator.setEntityContentTagId(R.id.auto_track_entityId);
        TrackIntegrator.getInstance().setSemTagId(R.id.auto_track_semId);

        // The receiver listens on the in-process LocalBroadcastManager, so only broadcasts sent
        // through that manager reach it. ConfigChangeReceiver then sends a separate package-scoped
        // broadcast for the app's other processes.
        if (configChangeReceiver == null) {
            configChangeReceiver = new ConfigChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alipay.mobile.client.CONFIG_CHANGE");
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            lbm.registerReceiver(configChangeReceiver, filter);
        }

        applyOnrMonitorConfig();
        ConfigService configService = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        String key = "FRAME.MemoryMonitor";
        String value = configService.getConfig(key);
        // A null or enable value for FRAME.MemoryMonitor enables the monitor, and any other value,
        // such as off, disables it.
        if (value == null || "enable".equals(value)) {
            MemoryMonitor.getInstance(null).setEnable(true);
        } else {
            MemoryMonitor.getInstance(null).setEnable(false);
        }
        applyPerfJudgeConfig();

        // From here postInit runs the same seventeen apply methods that ConfigChangeReceiver
        // repeats on every change; the ONR, memory-monitor and JIT steps run only at startup.
        applySchemeSkipAuthConfig();
        applyLinearAllocPatch();
        applyContextLockOptConfig();
        applyLocaleBlacklistConfig();
        applyIppBlacklistConfig();

        // Runs before Lollipop only. Only an exact true or false is accepted, and anything else,
        // including null, is ignored. The stored default is true, so a config of true on a fresh
        // install writes nothing, while false writes false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                String shouldStopJitMTK = ((ConfigService) mMicroApplicationContext.findServiceByInterface(
                        ConfigService.class.getName())).getConfig("ShouldStopJitMTK");
                if (!TextUtils.isEmpty(shouldStopJitMTK) && ("true".equals(shouldStopJitMTK) || "false".equals(shouldStopJitMTK))) {
                    SharedPreferences sp = mContext.getSharedPreferences("perf_preferences", Context.MODE_PRIVATE);
                    boolean shouldStopJitOld = sp.getBoolean("ShouldStopJit", true);
                    boolean shouldStopJitNow = Boolean.parseBoolean(shouldStopJitMTK);
                    if (shouldStopJitOld != shouldStopJitNow) {
                        sp.edit().putBoolean("ShouldStopJit", shouldStopJitNow).apply();
                    }
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("AlipayApplication", t);
            }
        }

        applyMultiDexOptConfig();
        applyForegroundServiceBlackListConfig();
        applyLogHttpClientConfig();
        applyLogUploadConfig();

        applyShortcutFlagsConfig();
        applyQuinoxLaunchConfig();
        applyToolsThreadConfig();
        applySchemeVerifyConfig();

        //add test redcheck config change listener
        ConfigService cs2 = (ConfigService) LauncherApplicationAgent.getInstance()
        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

        // The field is assigned even when cs2 is null, so later postInit calls do not try to
        // register the listener again.
        if (configChangeListener == null) {
            configChangeListener = new TestRedConfigChangeListener(this);
            if (cs2 != null) {
                cs2.addConfigChangeListener(configChangeListener);
            }
        }

        applyMdapCoreConfig();
        applyIbeaconCoreConfig();
        applyExpTraceConfig();

        // Every loading-page request gets a new DefaultLoadingView built on the application
        // context; the start, target and bundle arguments are not used.
        mMicroApplicationContext.getLoadingPageManager().setDefaultLoadingViewFactory(new LoadingView.Factory() {
            
            @Override
            public LoadingView createLoadingView(String start, String target, Bundle bundle) {
                return new DefaultLoadingView(getApplicationContext());
            }
        });

        // The adapter keeps the service found now; if it was null, every getConfig made through
        // the adapter returns null.
        final ConfigService configService2 = (ConfigService) mMicroApplicationContext.findServiceByInterface(
                ConfigService.class.getName());
        FrameworkAdapterManager.getInstance().setConfigAdapter(new FrameworkAdapterManager.ConfigAdapter() {
            @Override
            public String getConfig(String config) {
                return configService2 != null ? configService2.getConfig(config) : null;
            }
        });

        FrameworkInitValve.initValve();

        // The startup-reason log and the Bluetooth setup share one try, so a throw while logging
        // skips Bluetooth initialization; any failure is only logged as a warning.
        try {
            //add for log startup reason info.
            ProcessInfo pInfo = LoggerFactory.getProcessInfo();
            // Empty or missing entries print as unknown. For example, a reason map holding only
            // ActionName logs RecordType(unknown) and ComponentName(unknown).
            if (pInfo != null && pInfo.getStartupReason() != null) {
                Map<String, String> reasons = pInfo.getStartupReason();
                String recordType = reasons.get("RecordType");
                recordType = TextUtils.isEmpty(recordType) ? "unknown" : recordType;
                String actionName = reasons.get("ActionName");
                actionName = TextUtils.isEmpty(actionName) ? "unknown" : actionName;
                String componentName = reasons.get("ComponentName");
                componentName = TextUtils.isEmpty(componentName) ? "unknown" : componentName;
                TraceLogger.i("AlipayStartupReason", "StartupReason: RecordType(" + recordType + "), "
                        + "ActionName(" + actionName + "), "
                        + "ComponentName(" + componentName + ")");
            }

            //init bluetooth
            BluetoothClientManager
            .getClient().initialize(getApplicationContext(), StartupPerformanceHelper.allowIBeacon(mContext));
        } catch (Throwable e) {
            TraceLogger.w("AlipayStartupReason", e);
        }

        PerformanceSceneHelper.init();


        try {
            // Opens the badge and TextSize preference files now and discards the handles, so the
            // only effect is that the platform starts loading those files.
            getApplicationContext().getSharedPreferences("badge", Context.MODE_PRIVATE);
            getApplicationContext().getSharedPreferences("TextSize", Context.MODE_PRIVATE);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("AlipayApplication", e);
        }

        HuaweiAdapter.init(getApplicationContext());

        CleanInstrumentation cleanInstrumentation = CleanInstrumentation.getInstance();
        // Restores the instrumentation state with this class's class loader, only when an instance
        // exists.
        if (cleanInstrumentation != null) {
            cleanInstrumentation.restoreState(this.getClass().getClassLoader());
        }
        // The preload check and the callback registration happen under the AppState class lock. If
        // an activity preload is in progress, process-reset init waits for its finish callback;
        // otherwise it runs now.
        synchronized (AppState.class) {
            if (AppState.isPreloadingActivity()) {
                AppState.addPreloadActivityFinishCallback(new Callback<Void>() {
                    @Override
                    public void onCallback(Void param) {
                        ProcessReset.initIfAllow(mContext);
                    }
                });
            } else {
                ProcessReset.initIfAllow(mContext);
            }
        }
        // The reset listener always names CommonRecoverEntry as the recovery entry and does
        // nothing on cancellation.
        ProcessReset.registerProcessResetListener(new ProcessResetListener() {
            @Override
            public Class<? extends RecoverEntry> onPrepareReset(Bundle bundle) {
                return CommonRecoverEntry.class;
            }

            @Override
            public void onCancelReset(int from, String fromDetail) {
            }
        });
    }

    @Override
    public void preInit() {
        super.preInit();
        Application applicationProxy = getApplicationContext();

        // Performance recording is set up before the other preInit steps below run.
        PerformanceRecorder.init(getApplicationContext());

        ThrowableListener.addThrowableListener(new ThrowableListener() {
            @Override
            public void onThrowable(String stackTraceString) {
                SystemUtil.checkAndDisableArrayMapCache(stackTraceString);
            }
        });

        //create DeviceInfo instance
        DeviceInfo.createInstance(applicationProxy.getBaseContext());

        // DeviceInfo is built from the base context, while AppInfo gets the application object
        // itself. postInit reads both through getInstance, so this must run first.
        AppInfo.createInstance(applicationProxy);

        //设置异常捕获Agent
        setExceptionHandlerAgent(AlipayExceptionHandlerAgent.getInstance());
        // On Marshmallow and later the permission gate runs between the start and end notices to
        // the login-guide helper, in that order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notifyLoginGuideHelperPermission("start");
            PermissionGate.getInstance().waitForUserConform(applicationProxy, getMicroApplicationContext());
            notifyLoginGuideHelperPermission("end");
        }
        if (StartupPerformanceHelper.isIBeaconPreloadLaunch()) {
            StartupPerformanceHelper.reportProcessPreload(applicationProxy);
        }
        // Only non-UI launches preload here. A plain background start uses the label hotStart. A
        // preload launch uses the trigger name from StartupPerformanceHelper and also reports the
        // preload, with report errors only logged.
        if (!SystemUtil.isUILaunch()) {
            if (!SystemUtil.isPreloadLaunch()) {
                PerformancePreloader.preload(getApplicationContext(), "hotStart");
            } else {
                PerformancePreloader.preload(getApplicationContext(), StartupPerformanceHelper.getPreloadBy());
                try {
                    StartupPerformanceHelper.reportProcessPreload(getApplicationContext());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("AlipayApplication", e);
                }
            }
        }
        ClientMonitorAgent.preInitForApplication(applicationProxy);

        // Attaches LBSGuideDialogAdvice to the join point named by this exact
        // BaseFragment.onReady(Bundle) signature string.
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(
                "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",
                new LBSGuideDialogAdvice());
    }

    @Override
    public void preload() {
        super.preload();
        try {
            // The preload report comes first, and its failures are only logged, so performance
            // preloading below still runs for a preload launch.
            StartupPerformanceHelper.reportProcessPreload(getApplicationContext());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AlipayApplication", e);
        }
        if (SystemUtil.isPreloadLaunch()) {
            PerformancePreloader.preload(getApplicationContext(), StartupPerformanceHelper.getPreloadBy());
        }
    }

    @Override
    public void recover() {
        super.recover();
        // Recreates AppInfo from the application context and restores its product version. That
        // version is then pushed into the log context again, overwriting the value postInit set.
        AppInfo.createInstance(getApplicationContext());
        AppInfo appInfo = AppInfo.getInstance();
        appInfo.recoverProductVersion();
        LoggerFactory.getLogContext().setProductVersion(appInfo.getmProductVersion());
    }

}
