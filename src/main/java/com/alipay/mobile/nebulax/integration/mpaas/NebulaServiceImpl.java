/*
 * Lifecycle service that wires NebulaX into the host. In the main process, onCreate registers an
 * advice around installApp. It then hands one runnable to the scheduler's executor, which sets up
 * the key proxy and applies the "nebulax_applist" config to NXSwitchStrategy. That runnable also
 * subscribes this object to config changes, starts lite-process init in tiny processes and reports
 * process launch to CommonAppIds. Later changes to that key are reapplied through onConfigChange,
 * and onDestroy unsubscribes. Each method first offers its call to PatchProxy, and a supported
 * result takes the place of the body.
 */
package com.alipay.mobile.nebulax.integration.mpaas;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.liteprocess.LiteProcessClientManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXSwitchStrategy;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mobile.nebulax.integration.api.NebulaService;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.advice.InstallAppPointCutAdvice;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.NXProxyRegistry;
import com.alipay.mobile.nebulax.resource.CommonAppIds;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class NebulaServiceImpl extends NebulaService implements ConfigService.ConfigChangeListener {

    // Hot patch redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getKeys() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getKeys()",
                new Class[0], List.class);
        // Unless patched, the list holds only "nebulax_applist", the same key that onConfigChange
        // filters on and that onCreate reads at startup.
        return result.isSupported ? (List<String>) result.result : Collections.singletonList("nebulax_applist");
    }

    @Override
    public void onConfigChange(String key, String value) {
        // Any other key is ignored, so NXSwitchStrategy is only re-fed with the app-list value.
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                "onConfigChange(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                void.class).isSupported && "nebulax_applist".equals(key)) {
            NXLogger.d("NebulaXInt:NebulaServiceImpl", "nebulax_applist config change: " + value);
            // Resolves the strategy through H5Utils.getContext(), while the initial load in
            // onCreate uses the NXEnvironmentService application context.
            NXSwitchStrategy.getInstance(H5Utils.getContext()).applyConfig(value);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // The installApp advice is registered only in the main process; other processes go
        // straight to the scheduled setup.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            InstallAppPointCutAdvice installAppPointCutAdvice = new InstallAppPointCutAdvice();
            FrameworkPointCutManager.getInstance().registerPointCutAdvice("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.installApp(String, String, Bundle, FragmentActivity)", installAppPointCutAdvice);
        }

        // If the scheduler service or its executor is missing, no background setup happens at all:
        // no config load, no change listener and no lite-process init.
        TaskScheduleService scheduleService = (TaskScheduleService) Utils.findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService != null) {
            Runnable r = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    // The key proxy is set up before the config is read, inside the same runnable.
                    NXProxyRegistry.setupKeyProxy();
                    // init NXSwitchStrategy
                    ConfigService configService = (ConfigService) Utils.findServiceByInterface(ConfigService.class.getName());
                    // With no ConfigService, the strategy is never initialized and no listener is
                    // added, so onConfigChange is never called.
                    if (configService != null) {
                        String appListJson = configService.getConfig("nebulax_applist");
                        NXLogger.d("NebulaXInt:NebulaServiceImpl", "nebulax_applist config init: " + appListJson);
                        NXSwitchStrategy.getInstance(NXProxy.get(NXEnvironmentService.class).getApplicationContext()).applyConfig(appListJson);
                        // Added after the initial value is applied, so the first applyConfig
                        // always comes from getConfig rather than from a change callback.
                        configService.addConfigChangeListener(NebulaServiceImpl.this);
                    }

                    // 初始化tinyProcess
                    if (ProcessUtils.isTinyProcess()) {
                        // Only tiny processes create NebulaX here; it is posted to the
                        // lite-process handler instead of running on this executor.
                        initInLiteProcess();
                    }
                    CommonAppIds.onProcessLaunch(LoggerFactory.getLogContext().getApplicationContext());
                }
            };
            Executor executor = scheduleService.acquireScheduledExecutor();
            // A null executor silently drops the runnable.
            if (executor != null) {
                executor.execute(r);
            }
        }
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)",
                new Class[]{Bundle.class}, void.class).isSupported) {
            NXLogger.d("NebulaXInt:NebulaServiceImpl", "NebulaServiceImpl onDestroy");
            // Looks the ConfigService up again instead of keeping a reference; if none is found,
            // the listener added in onCreate stays registered.
            ConfigService configService = (ConfigService) Utils.findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                configService.removeConfigChangeListener(this);
            }
        }
    }

    /**
     * Posts a NebulaServiceImpl$2 to the lite-process async handler, so NebulaX creation and
     * security init run on that handler and not on the calling executor.
     */
    private void initInLiteProcess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initInLiteProcess()", new Class[0],
                void.class).isSupported) {
            LiteProcessClientManager.getAsyncHandler().post(new NebulaServiceImpl$2(this));
        }
    }
}
