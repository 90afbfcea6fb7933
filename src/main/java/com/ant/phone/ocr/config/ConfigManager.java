/*
 * Holds the OCR configuration as a lazily created singleton. Construction registers a local
 * broadcast receiver for the config-change action and schedules a first load on a background
 * thread. Each load asks ConfigService for two config strings, parses each into a new object and
 * only then assigns it to the public field, so readers see either the old or the new complete
 * object. Right after the bank-card model config is replaced, MMOCRResourceManager is asked to
 * update its resource map.
 */
package com.ant.phone.ocr.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.ant.phone.ocr.api.manager.MMOCRResourceManager;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public class ConfigManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile ConfigManager instance;

    /**
     * Null until a load gets a non-null config string; each update replaces the whole object
     * instead of changing it.
     */
    public OcrBankCardModelConfig bankCardModelConfig;
    public OcrCommonConfig commonConfig;

    private Context context;
    private LocalBroadcastManager broadcastManager;
    private ConfigChangeReceiver configChangeReceiver;

    public ConfigManager() {
        context = LauncherApplicationAgent.getInstance().getApplicationContext();
        broadcastManager = LocalBroadcastManager.getInstance(context);
        if (broadcastManager != null) {
            configChangeReceiver = new ConfigChangeReceiver();
            broadcastManager.registerReceiver(configChangeReceiver, new IntentFilter("com.alipay.mobile.client.CONFIG_CHANGE"));
        }
        // Passing true schedules the fetch on BackgroundExecutor, so the constructor returns
        // before any config is loaded, and both public fields can still be null right after
        // getInstance.
        updateConfig(true);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    final class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored; the action is compared without regard
            // to case.
            if (intent != null && "com.alipay.mobile.client.CONFIG_CHANGE".equalsIgnoreCase(intent.getAction())) {
                Log.i("ConfigManager", "ConfigChangeReceiver has changed");
                // Forcing the update moves the fetch off the thread that delivers the broadcast.
                getInstance().updateConfig(true);
            }
        }
    }

    private void fetchConfig() {
        try {
            // Any throwable here, including from a missing service or a parse failure, is caught
            // below and only logged, so the previous config objects stay in place.
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String bankCardModelConfigStr = configService.getConfig("APMULTIMEDIA_OCR_BANK_CARD_MODEL");
                Log.i("ConfigManager", "APMULTIMEDIA_OCR_BANK_CARD_MODEL:" + bankCardModelConfigStr);
                // A null string keeps the current config; parsing is done on a fresh object before
                // it is published.
                if (bankCardModelConfigStr != null) {
                    OcrBankCardModelConfig newBankCardModelConfig = new OcrBankCardModelConfig();
                    newBankCardModelConfig.parseConfig(bankCardModelConfigStr);
                    bankCardModelConfig = newBankCardModelConfig;
                    // Runs only after the new model config has been assigned, and only when that
                    // config changed.
                    MMOCRResourceManager.getInstance().updateResourceMap();
                }

                String commonConfigStr = configService.getConfig("APMULTIMEDIA_OCR_COMMON");
                Log.i("ConfigManager", "APMULTIMEDIA_OCR_COMMON:" + commonConfigStr);
                if (commonConfigStr != null) {
                    OcrCommonConfig newCommonConfig = new OcrCommonConfig();
                    newCommonConfig.parseConfig(commonConfigStr);
                    commonConfig = newCommonConfig;
                }
            }
        } catch (Throwable e) {
            Log.e("ConfigManager", "updateConfigInner.e=" + e);
        }
    }

    /**
     * With forceUpdate the lock covers only submitting the task, and fetchConfig runs later
     * outside it; without it, fetchConfig runs inline on the caller's thread while the lock is
     * held.
     */
    public final synchronized void updateConfig(final boolean forceUpdate) {
        if (forceUpdate) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    fetchConfig();
                }
            });
        } else {
            fetchConfig();
        }
    }
}
