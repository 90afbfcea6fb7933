/*
 * Loads the aspect-processor settings from ConfigService in the main process and persists derived
 * values into the apm-configurations preferences. It keeps them current by registering a change
 * listener. AspectJRegister reads these preferences when deciding whether, and which, processors
 * to register. The run path and the listener can only switch AliAspectCenter.useAspectProcessor
 * off, never on, and any failure in run() forces it off as well. Other processes skip the work
 * entirely.
 */
package com.alipay.android.phone.mobilesdk.apm.pipeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ApmPipelineValve implements Runnable {

    public static final String TAG = "ApmPipelineValve";

    /**
     * aspect configurations, persist this because using later.
     */
    private final static class AspectConfigListener implements ConfigService.ConfigChangeListener {
        /**
         * Only these keys are delivered to onConfigChange, so the switch cases run only for
         * these four keys.
         */
        private final List<String> configKeys = Arrays.asList(
                "use_aj_processor",
                "use_aj_processor_with_massive_log",
                "auth_monitor_max_num",
                "intercept_invalid_file_delete");

        @Override
        public final List<String> getKeys() {
            return this.configKeys;
        }

        /**
         * Persists one changed value with apply(), which writes asynchronously. A value other than
         * the exact text true for either processor key switches the processor off at once. A later
         * true only updates the stored flag.
         */
        @Override
        public final void onConfigChange(final String key, final String value) {
            try {
                LoggerFactory.getTraceLogger().info(TAG, "Found aspectJ configurations have been changed, " + key + ": " + value);
                SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getSharedPreferences(
                        "apm-configurations", Context.MODE_PRIVATE);
                switch (key) {
                    case "use_aj_processor":
                    case "use_aj_processor_with_massive_log":
                        boolean bool = "true".equals(value);
                        if (!bool) {
                            AliAspectCenter.useAspectProcessor = false;
                        }
                        sharedPreferences.edit().putBoolean(key, bool).apply();
                        break;
                    case "auth_monitor_max_num":
                        // An empty value stores -1. A non-numeric one such as 10k throws
                        // NumberFormatException, which is caught below, so nothing is stored.
                        int maxNum = TextUtils.isEmpty(value) ? -1 : Integer.valueOf(value);
                        sharedPreferences.edit().putInt(key, maxNum).apply();
                        break;
                    case "intercept_invalid_file_delete":
                        boolean isSwitchOn = false;
                        boolean isIntercept = false;
                        if (!TextUtils.isEmpty(value)) {
                            // Expects JSON such as {"switch":true,"intercept":false}, where
                            // missing fields read as false. Malformed JSON throws before anything
                            // is written. The results go under the keys switch and intercept, not
                            // under the config key.
                            JSONObject parameters = new JSONObject(value);
                            isSwitchOn = parameters.optBoolean("switch");
                            isIntercept = parameters.optBoolean("intercept");
                        }
                        sharedPreferences.edit().putBoolean("switch", isSwitchOn)
                                .putBoolean("intercept", isIntercept).apply();
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "Can't process config value, " + key + ": " + value, e);
            }
        }
    }

    /**
     * Uses commit(), so the values are written synchronously before the listener is registered and
     * before run() returns.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public void run() {
        try {
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                // get latest configurations and keep them
                SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getSharedPreferences(
                        "apm-configurations", Context.MODE_PRIVATE);
                ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                // A missing ConfigService makes this throw, which lands in the catch below and
                // switches the processor off.
                boolean useAJProcessor = "true".equals(configService.getConfig("use_aj_processor"));
                if (!useAJProcessor) {
                    // only switched off here, never switched back on
                    AliAspectCenter.useAspectProcessor = false;
                }
                boolean useMassiveLogAJProcessor =
                        "true".equals(configService.getConfig("use_aj_processor_with_massive_log"));
                String autMonitorMaxNumStr = configService.getConfig("auth_monitor_max_num");
                // An empty or absent value stores -1, which AspectJRegister treats as leaving the
                // record limit unchanged. A non-numeric value throws and aborts the whole load.
                int autMonitorMaxNum = TextUtils.isEmpty(autMonitorMaxNumStr) ? -1 : Integer.valueOf(autMonitorMaxNumStr);
                String intercept_invalid_file_delete = configService.getConfig("intercept_invalid_file_delete");
                boolean isSwitchOn = false;
                boolean isIntercept = false;
                // Parsed like the listener's case, but with an explicit false default for each
                // field.
                if (!TextUtils.isEmpty(intercept_invalid_file_delete)) {
                    JSONObject jsonObject = new JSONObject(intercept_invalid_file_delete);
                    isSwitchOn = jsonObject.optBoolean("switch", false);
                    isIntercept = jsonObject.optBoolean("intercept", false);
                }
                // All five values go into one edit, so a failure in any earlier parse leaves the
                // previously stored values untouched.
                sharedPreferences.edit().putBoolean("use_aj_processor", useAJProcessor)
                        .putBoolean("use_aj_processor_with_massive_log", useMassiveLogAJProcessor)
                        .putInt("auth_monitor_max_num", autMonitorMaxNum)
                        .putBoolean("switch", isSwitchOn)
                        .putBoolean("intercept", isIntercept)
                        .commit();
                // The listener is registered only after a successful write. If anything above
                // throws, later config changes are not persisted either.
                LoggerFactory.getTraceLogger().info(TAG, "Apm configurations have been loaded, useAJ: "
                        + useAJProcessor + ", useAJForML: " + useMassiveLogAJProcessor + ", maxAJRecordSize: "
                        + autMonitorMaxNum);
                // register aj configurations listener, so that config changes are persisted
                configService.addConfigChangeListener(new AspectConfigListener());
            }
        } catch (Throwable e) {
            // Any throw, including from a null ConfigService, a bad number or bad JSON, disables
            // the processor for this process.
            AliAspectCenter.useAspectProcessor = false;
            LoggerFactory.getTraceLogger().error(TAG, "Can't parse apm configurations, force close aj processor!", e);
        }
    }
}
