package com.alipay.android.phone.mobilesdk.apm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alipay.android.phone.fulllinktracker.api.AlipayFLSdk;
import com.alipay.android.phone.mobilesdk.apm.fulllink.BackgroundEventObserver;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FLLiteProcessConfigProvider;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FLMainProcessConfigProvider;
import com.alipay.android.phone.mobilesdk.apm.fulllink.FLV1DataCarrier;
import com.alipay.android.phone.mobilesdk.aspect.AspectJRegister;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoHighAvailOperator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.Collections;
import java.util.List;

/**
 * The base reflected entry of apm features.<br>
 * This class manages the setup of the full link tracker and monitors.
 */
public class ApmReflectedEntry {
    /**
     * Set only after the tracker is started. While the switcher is off, every call re-checks the
     * stored preference.
     */
    private static boolean initialized = false;
    /**
     * Keys that SwitchConfigListener reports for config change callbacks.
     */
    static List<String> closeSwitchKeys = Collections.singletonList("ig_closeFullLinkTracker");

    /**
     * Update full link tracker switcher state.<br>
     * The default state is enabled in main process, otherwise not.
     *
     * @param app     the current system's application context.
     * @param switchV the close switch config value; null or "false" : enable; otherwise : disable
     */
    @SuppressLint("ApplySharedPref")
    static void updateFLSwitcher(Application app, String switchV) {
        try {
            boolean openSwitch = true;
            // Only null or exactly "false" keeps the tracker enabled. Any other value, including
            // "" or "False", disables it.
            if (switchV != null && !"false".equals(switchV)) {
                openSwitch = false;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
            // Defaulting to the opposite of the new value makes a missing preference always
            // differ, so the first call always writes it.
            boolean curOpenVal = sp.getBoolean("__key_fl_open__", !openSwitch);
            boolean newOpenVal = openSwitch;
            if (curOpenVal != newOpenVal) {
                // The stored value is read only in preInitForApplication, so a change here takes
                // effect on a later initialization.
                sp.edit().putBoolean("__key_fl_open__", newOpenVal).commit();
                LoggerFactory.getTraceLogger().debug("FLink", "FullLink switcher state has updated, value: " + newOpenVal);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink", "updateFLSwitcher, unhandled error.", t);
        }
    }

    /**
     * Entry after TianyanMonitor setup.
     *
     * @param app current system's application context
     */
    public static void onSetupMonitor(Context app) {
        UeoFullLinkOperator.createInstance(app);
        UeoHighAvailOperator.getInstance(app);
        AspectJRegister.register();
    }

    /**
     * Initializes the full link tracker for the current process if its switcher is on.
     *
     * @param app current system's application context
     */
    public static void preInitForApplication(Context app) {
        // Contexts that are not an Application are ignored entirely.
        if (app instanceof Application) {
            Application application = (Application) app;
            if (!initialized) {
                try {
                    if (LoggerFactory.getProcessInfo().isMainProcess()) {
                        // In the main process, the config check is scheduled 3000 ms later on the
                        // main looper. The check runs even when the tracker is currently off, so
                        // it can switch it on.
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedSwitcherCheck(application), 3000);
                    }
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("FLink", "checkFLSwitcher, unhandled error", t);
                }
                // Without a stored value, the tracker is on only in the main process. Other
                // processes stay off until the preference is written as true.
                boolean switcher = PreferenceManager.getDefaultSharedPreferences(application).getBoolean("__key_fl_open__", LoggerFactory.getProcessInfo().isMainProcess());
                if (switcher) {
                    if (LoggerFactory.getProcessInfo().isMainProcess()) {
                        AlipayFLSdk.initForHostProcess(application, new HostHandlerLazy(), new FLMainProcessConfigProvider(), null, new FLV1DataCarrier());
                        TianyanMonitorDelegator.putClientAutoEventDelegate("FullLink_V2", new BackgroundEventObserver());
                    } else if (LoggerFactory.getProcessInfo().isLiteProcess()) {
                        // Processes that are neither main nor lite start nothing here.
                        AlipayFLSdk.initForSlaveProcess(application, new SlaveHandlerLazy(), new FLLiteProcessConfigProvider(), null);
                    }
                    initialized = true;
                    LoggerFactory.getTraceLogger().debug("FLink", "FullLink is enabled!");
                }
            }
        }
    }
}
