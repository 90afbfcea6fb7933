/*
 * Holds the step-counter tuning values as public static fields that start at built-in defaults and
 * that other code reads directly. In the main process each value is fetched from ConfigService
 * through findConfigUnit, which picks one entry from a JSON array by matching the ROM version
 * first and the device model second. The main process then writes every value into the
 * multi-process SharedPreferences file "step_proc_shared_config". The push process reads that file
 * back into its own copies of the same statics. The static initializer starts whichever reload
 * fits the current process, and both full reloads are rate-limited through shared timestamps.
 */
package com.alipay.mobile.healthcommon.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.monitor.util.MonitorUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigModel {

    /**
     * 30 minutes, that is 1,800,000 ms, between push-process reloads unless the reason is
     * "static_block".
     */
    private static final long PUSH_RELOAD_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    /**
     * 10 minutes, that is 600,000 ms, between main-process reloads unless the reason is
     * "static_block" or "get_rpc_success".
     */
    private static final long MAIN_RELOAD_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);
    /**
     * Starting at 0 means the first call always passes the interval check, because the current
     * epoch time is far larger than either interval.
     */
    private static long lastPushReloadTime = 0L;
    private static long lastMainReloadTime = 0L;

    /**
     * Each default below stays in force until a read method parses a config value or the push
     * process finds the key in the shared file. A missing or unparseable value keeps whatever the
     * field already holds.
     */
    public static int stepCountToFlush = 200;
    /**
     * 60 * 1000 = 60,000, one minute when counted in milliseconds as the arithmetic suggests.
     */
    public static long foregroundUploadTime = 60 * 1000;
    public static boolean useThirdpartySdk = true;
    public static boolean useSoftwareAlarm = true;
    public static boolean useHardwareAlarm = true;
    /**
     * This is the only field that a missing config resets instead of leaving unchanged;
     * readUseAccountSyncManufacturer writes 2 in that case.
     */
    public static int useAccountSyncManufacturer = 2; // 0: 配置为 true，1: 配置为 false，2: 其他或未配置
    public static boolean useAccountSyncAlarm = true;
    public static boolean firstRebootImprove = true;
    public static boolean multiRebootImprove = true;
    public static int fastestStepPerSecond = 6;

    // bizNoUseConfigs
    public static long limitTimeToBizNotUse = 7200000L;
    /**
     * Paired with limitTimeToBizNotUse above; both are reloaded, saved and restored under
     * "step_limit…" keys.
     */
    public static int limitStepToBizNotUse = 100;

    // stepsVerifyConfigs
    public static long sensorAbsoluteSteps = 20000000L;
    /**
     * Parsed with Integer.parseInt, so the config content must be a plain decimal int, such as
     * "240".
     */
    public static int stepsVerifyTimespan = 240;
    public static int fastestStepPerSecondLess = 1000;

    // stepsControlConfigs
    public static int ceilStepsEachProcess = 60000;
    /**
     * Like ceilStepsEachProcess, this is stored as an int, so config content above
     * Integer.MAX_VALUE fails to parse and the old value is kept.
     */
    public static int ceilStepsEachUpload = 100000;

    static {
        // Runs once, when the class is first loaded in a process. The main process pulls from
        // ConfigService and the push process reads the shared file. Any other process keeps the
        // defaults. Throwable is caught so that a failure here cannot make class initialization
        // fail.
        try {
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                reloadAllConfigsInMainProc("static_block");
            } else if (LoggerFactory.getProcessInfo().isPushProcess()) {
                reloadAllConfigsInPushProc("static_block");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "static block", e);
        }
    }

    /**
     * Compares case-sensitively against "true", so a null, "TRUE" or "1" value all give false.
     * Unlike the step values, this result is looked up on every call and is not cached in a field.
     */
    public static boolean isAutostartGuideEnabled() {
        String value = CommonUtils.getConfigValue("step_new_guide_autostart_switcher");
        return "true".equals(value);
    }

    /**
     * The lookup's fallback is "", so an absent key gives false. As with the method above, only
     * the exact lower-case "true" enables it.
     */
    public static boolean isHealthGuideEnabled() {
        String value = MonitorUtils.getConfigValueByKeyOnBrandOrSDK("step_new_guide_health", "");
        return "true".equals(value);
    }

    /**
     * Refreshes every value from ConfigService, then copies all of them into the shared
     * preferences file for the push process. The reason string both controls throttling and is
     * logged.
     */
    public static void reloadAllConfigsInMainProc(String reason) {
        long currentTime = System.currentTimeMillis();
        // The throttle runs before the process check, so even a call from the wrong process uses
        // up the 10-minute window. Math.abs makes a clock that moved backwards count as elapsed
        // time. Example: with the last reload at 1,000,000 and now at 1,300,000, the difference of
        // 300,000 is under 600,000, so a reason such as "resume" returns early, while
        // "get_rpc_success" still reloads.
        if ("static_block".equals(reason)
                || "get_rpc_success".equals(reason)
                || Math.abs(currentTime - lastMainReloadTime) >= MAIN_RELOAD_INTERVAL_MILLIS) {
            lastMainReloadTime = currentTime;
        } else {
            return;
        }

        // ConfigService is reached through the launcher's service lookup, so reading outside the
        // main process is refused and only logged.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            String procAlias = LoggerFactory.getProcessInfo().getProcessAlias();
            LoggerFactory.getTraceLogger().error("PedoMeter",
                    "reloadAllConfigsInMainProc, not in main process, " +
                            "now process: " + procAlias);
            return;
        }

        LoggerFactory.getTraceLogger().info("PedoMeter",
                "reloadAllConfigsInMainProc by triggerReason: " + reason);
        try {
            // Each read method does its own findConfigUnit lookup and handles its own parse
            // errors. One bad value therefore leaves that field at its previous value without
            // stopping the later reads.
            readStepCountToFlush();
            readForegroundUploadTime();
            readUseThirdpartySdk();
            readUseSoftwareAlarm();
            readUseHardwareAlarm();
            readUseAccountSyncAlarm();
            readFirstRebootImprove();
            readMultiRebootImprove();
            readFastestStepPerSecond();

            readLimitTimeToBizNotUse();
            readLimitStepToBizNotUse();

            readSensorAbsoluteSteps();
            readStepsVerifyTimespan();
            readFastestStepPerSecondLess();

            readCeilStepsEachProcess();
            readCeilStepsEachUpload();

            readUseAccountSyncManufacturer();

            // With no context the statics are still refreshed in this process, but nothing is
            // saved, so the push process keeps its older values.
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            if (context != null) {
                // These keys must match, one for one, the keys read back in
                // reloadAllConfigsInPushProc and the keys written by reloadOneConfigInMainProc.
                // apply() saves asynchronously, so the push process may briefly see older values.
                context.getSharedPreferences("step_proc_shared_config", Context.MODE_MULTI_PROCESS).edit()

                        .putInt("step_stepCountToFlush", ConfigModel.stepCountToFlush)
                        .putLong("step_foregroundUploadTime", ConfigModel.foregroundUploadTime)
                        .putBoolean("step_useThirdpartySDK", ConfigModel.useThirdpartySdk)
                        .putBoolean("step_useSoftwareAlarm", ConfigModel.useSoftwareAlarm)
                        .putBoolean("step_useHardwareAlarm", ConfigModel.useHardwareAlarm)
                        .putBoolean("step_useAccountSyncAlarm", ConfigModel.useAccountSyncAlarm)
                        .putBoolean("step_firstRebootImprove", ConfigModel.firstRebootImprove)
                        .putBoolean("step_multiRebootImprove", ConfigModel.multiRebootImprove)
                        .putInt("step_fastestStepPerSecond", ConfigModel.fastestStepPerSecond)

                        .putLong("step_limitTimeToBizNotUse", ConfigModel.limitTimeToBizNotUse)
                        .putInt("step_limitStepToBizNotUse", ConfigModel.limitStepToBizNotUse)

                        .putLong("step_sensorAbsoluteSteps", ConfigModel.sensorAbsoluteSteps)
                        .putInt("step_stepsVerifyTimespan", ConfigModel.stepsVerifyTimespan)
                        .putInt("step_fastestStepPerSecondLess", ConfigModel.fastestStepPerSecondLess)

                        .putInt("step_ceilStepsEachProcess", ConfigModel.ceilStepsEachProcess)
                        .putInt("step_ceilStepsEachUpload", ConfigModel.ceilStepsEachUpload)

                        .putInt("step_useAccountSyncManufacturer", ConfigModel.useAccountSyncManufacturer)

                        .apply();

                LoggerFactory.getTraceLogger().info("PedoMeter",
                        "reloadAllConfigsInMainProc, configs saved");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter",
                    "reloadAllConfigsInMainProc", e);
        }
    }

    /**
     * Restores every value from the shared file written by the main process, then logs the
     * resulting set. It never contacts ConfigService.
     */
    public static void reloadAllConfigsInPushProc(String triggerReason) {
        long currentTime = System.currentTimeMillis();
        // Only "static_block" bypasses the 30-minute limit. Any other reason within 1,800,000 ms
        // of the last reload returns at once.
        if ("static_block".equals(triggerReason)
                || Math.abs(currentTime - lastPushReloadTime) >= PUSH_RELOAD_INTERVAL_MILLIS) {
            lastPushReloadTime = currentTime;
        } else {
            return;
        }

        // Runs after the timestamp is updated, so a wrong-process call still delays the next real
        // push reload.
        if (!LoggerFactory.getProcessInfo().isPushProcess()) {
            String procAlias = LoggerFactory.getProcessInfo().getProcessAlias();
            LoggerFactory.getTraceLogger().error("PedoMeter",
                    "reloadAllConfigsInPushProc, not in push process, " +
                            "now process: " + procAlias +
                            ", trigger reason: " + triggerReason);
            return;
        }

        LoggerFactory.getTraceLogger().info("PedoMeter",
                "reloadAllConfigsInPushProc by triggerReason: " + triggerReason);
        // If the context is null, the file read is skipped, but the summary below is still logged
        // with the current values.
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        if (context != null) {
            try {

                // MODE_MULTI_PROCESS is needed because the main process writes this file, and it
                // makes getSharedPreferences check the file for changes on each call.
                SharedPreferences sp = context.getSharedPreferences("step_proc_shared_config", Context.MODE_MULTI_PROCESS);

                // Each getter falls back to the field's current value, so a key the main process
                // has never saved leaves that field unchanged instead of resetting it.
                ConfigModel.stepCountToFlush = sp.getInt("step_stepCountToFlush", ConfigModel.stepCountToFlush);
                ConfigModel.foregroundUploadTime = sp.getLong("step_foregroundUploadTime", ConfigModel.foregroundUploadTime);
                ConfigModel.useThirdpartySdk = sp.getBoolean("step_useThirdpartySDK", ConfigModel.useThirdpartySdk);
                ConfigModel.useSoftwareAlarm = sp.getBoolean("step_useSoftwareAlarm", ConfigModel.useSoftwareAlarm);
                ConfigModel.useHardwareAlarm = sp.getBoolean("step_useHardwareAlarm", ConfigModel.useHardwareAlarm);
                ConfigModel.useAccountSyncAlarm = sp.getBoolean("step_useAccountSyncAlarm", ConfigModel.useAccountSyncAlarm);
                ConfigModel.firstRebootImprove = sp.getBoolean("step_firstRebootImprove", ConfigModel.firstRebootImprove);
                ConfigModel.multiRebootImprove = sp.getBoolean("step_multiRebootImprove", ConfigModel.multiRebootImprove);
                ConfigModel.fastestStepPerSecond = sp.getInt("step_fastestStepPerSecond", ConfigModel.fastestStepPerSecond);

                ConfigModel.limitTimeToBizNotUse = sp.getLong("step_limitTimeToBizNotUse", ConfigModel.limitTimeToBizNotUse);
                ConfigModel.limitStepToBizNotUse = sp.getInt("step_limitStepToBizNotUse", ConfigModel.limitStepToBizNotUse);

                ConfigModel.sensorAbsoluteSteps = sp.getLong("step_sensorAbsoluteSteps", ConfigModel.sensorAbsoluteSteps);
                ConfigModel.stepsVerifyTimespan = sp.getInt("step_stepsVerifyTimespan", ConfigModel.stepsVerifyTimespan);
                ConfigModel.fastestStepPerSecondLess = sp.getInt("step_fastestStepPerSecondLess", ConfigModel.fastestStepPerSecondLess);

                ConfigModel.ceilStepsEachProcess = sp.getInt("step_ceilStepsEachProcess", ConfigModel.ceilStepsEachProcess);
                ConfigModel.ceilStepsEachUpload = sp.getInt("step_ceilStepsEachUpload", ConfigModel.ceilStepsEachUpload);

                ConfigModel.useAccountSyncManufacturer = sp.getInt("step_useAccountSyncManufacturer", ConfigModel.useAccountSyncManufacturer);
                LoggerFactory.getTraceLogger().info("PedoMeter",
                        "reloadAllConfigsInPushProc, configs read");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter",
                        "reloadAllConfigsInPushProc", e);
            }
        }
        // Built outside the try block so the values are logged whether or not the file read
        // succeeded.
        String logMsg = new StringBuilder()
                .append("printAllConfigs")
                .append(", stepCountToFlush: ").append(ConfigModel.stepCountToFlush)
                .append(", foregroundUploadTime: ").append(ConfigModel.foregroundUploadTime)
                .append(", useThirdpartySDK: ").append(ConfigModel.useThirdpartySdk)
                .append(", useSoftwareAlarm: ").append(ConfigModel.useSoftwareAlarm)
                .append(", useHardwareAlarm: ").append(ConfigModel.useHardwareAlarm)
                .append(", useAccountSyncAlarm: ").append(ConfigModel.useAccountSyncAlarm)
                .append(", firstRebootImprove: ").append(ConfigModel.firstRebootImprove)
                .append(", multiRebootImprove: ").append(ConfigModel.multiRebootImprove)
                .append(", fastestStepPerSecond: ").append(ConfigModel.fastestStepPerSecond)

                .append(", limitTimeToBizNotUse: ").append(ConfigModel.limitTimeToBizNotUse)
                .append(", limitStepToBizNotUse: ").append(ConfigModel.limitStepToBizNotUse)

                .append(", sensorAbsoluteSteps: ").append(ConfigModel.sensorAbsoluteSteps)
                .append(", stepsVerifyTimespan: ").append(ConfigModel.stepsVerifyTimespan)
                .append(", fastestStepPerSecondLess: ").append(ConfigModel.fastestStepPerSecondLess)

                .append(", ceilStepsEachProcess: ").append(ConfigModel.ceilStepsEachProcess)
                .append(", ceilStepsEachUpload: ").append(ConfigModel.ceilStepsEachUpload)

                .toString();
        LoggerFactory.getTraceLogger().info("PedoMeter", logMsg);
    }

    /**
     * One element of the JSON array stored under a config key. model and rom each hold either a
     * regular expression or the literal "default", and content is the raw value string that each
     * read method parses. fastjson fills these public fields by name, and an absent key leaves the
     * empty-string default, which the matching loops skip.
     */
    public static class ConfigUnit {
        public String model = "";
        public String rom = "";
        public String content = "";

        @Override
        public String toString() {
            // Used in the match log lines of findConfigUnit to show which entry was chosen.
            StringBuilder sb = new StringBuilder("ConfigUnit");
            sb.append("{ ");
            sb.append("model: ").append(this.model);
            sb.append(", rom: ").append(this.rom);
            sb.append(", content: ").append(this.content);
            sb.append(" }");
            return sb.toString();
        }
    }

    /**
     * Parses the chosen entry's content as an int. Example: content "300" sets stepCountToFlush to
     * 300, while "abc" throws NumberFormatException, which is logged, and the field keeps its
     * value. The final log line records whichever value is in effect.
     */
    private static void readStepCountToFlush() {

        ConfigUnit configUnit = findConfigUnit("step_stepCountToFlush");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.stepCountToFlush = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_STEP_COUNT_TO_FLUSH: " + ConfigModel.stepCountToFlush);
    }

    /**
     * Refreshes the single value named by key and saves it to the shared file. Each key string
     * serves as both the ConfigService key and the preferences key. Unlike
     * reloadAllConfigsInMainProc, this has no throttle and no process check.
     */
    public static void reloadOneConfigInMainProc(String key) {
        LoggerFactory.getTraceLogger().info("PedoMeter", "reloadOneConfigInMainProc by configType: " + key);
        try {
            // sp stays null when there is no context. The matching branch then updates only this
            // process's field and skips saving.
            SharedPreferences sp = null;
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            if (context != null) {
                sp = context.getSharedPreferences("step_proc_shared_config", Context.MODE_MULTI_PROCESS);
            }
            // Every branch follows the same pattern: reload one field through its read method,
            // then store that field under the same key with the matching put type.
            if ("step_stepCountToFlush".equals(key)) {
                readStepCountToFlush();
                if (sp != null) {
                    sp.edit().putInt("step_stepCountToFlush", ConfigModel.stepCountToFlush).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, STEP_COUNT_TO_FLUSH saved");
                }
            } else if ("step_foregroundUploadTime".equals(key)) {
                readForegroundUploadTime();
                if (sp != null) {
                    sp.edit().putLong("step_foregroundUploadTime", ConfigModel.foregroundUploadTime).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, FOREGROUND_UPLOAD_TIME saved");
                }
            } else if ("step_useThirdpartySDK".equals(key)) {
                readUseThirdpartySdk();
                if (sp != null) {
                    sp.edit().putBoolean("step_useThirdpartySDK", ConfigModel.useThirdpartySdk).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, USE_THIRDPARTY_SDK saved");
                }
            } else if ("step_useSoftwareAlarm".equals(key)) {
                readUseSoftwareAlarm();
                if (sp != null) {
                    sp.edit().putBoolean("step_useSoftwareAlarm", ConfigModel.useSoftwareAlarm).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, USE_SOFTWARE_ALARM saved");
                }
            } else if ("step_useHardwareAlarm".equals(key)) {
                readUseHardwareAlarm();
                if (sp != null) {
                    sp.edit().putBoolean("step_useHardwareAlarm", ConfigModel.useHardwareAlarm).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter", "reloadOneConfigInMainProc, USE_HARDWARE_ALARM saved");
                }
            } else if ("step_useAccountSyncAlarm".equals(key)) {
                readUseAccountSyncAlarm();
                if (sp != null) {
                    sp.edit().putBoolean("step_useAccountSyncAlarm", ConfigModel.useAccountSyncAlarm).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter", "reloadOneConfigInMainProc, USE_ACCOUNT_SYNC_ALARM saved");
                }
            } else if ("step_firstRebootImprove".equals(key)) {
                readFirstRebootImprove();
                if (sp != null) {
                    sp.edit().putBoolean("step_firstRebootImprove", ConfigModel.firstRebootImprove).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, FIRST_REBOOT_IMPROVE saved");
                }
            } else if ("step_multiRebootImprove".equals(key)) {
                readMultiRebootImprove();
                if (sp != null) {
                    sp.edit().putBoolean("step_multiRebootImprove", ConfigModel.multiRebootImprove).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, MULTI_REBOOT_IMPROVE saved");
                }
            } else if ("step_fastestStepPerSecond".equals(key)) {
                readFastestStepPerSecond();
                if (sp != null) {
                    sp.edit().putInt("step_fastestStepPerSecond", ConfigModel.fastestStepPerSecond).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, FASTEST_STEP_PER_SECOND saved");
                }
            } else if ("step_limitTimeToBizNotUse".equals(key)) {
                readLimitTimeToBizNotUse();
                if (sp != null) {
                    sp.edit().putLong("step_limitTimeToBizNotUse", ConfigModel.limitTimeToBizNotUse).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, LIMIT_TIME_TO_BIZNOTUSE saved");
                }
            } else if ("step_limitStepToBizNotUse".equals(key)) {
                readLimitStepToBizNotUse();
                if (sp != null) {
                    sp.edit().putInt("step_limitStepToBizNotUse", ConfigModel.limitStepToBizNotUse).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, LIMIT_STEP_TO_BIZNOTUSE saved");
                }
            } else if ("step_sensorAbsoluteSteps".equals(key)) {
                readSensorAbsoluteSteps();
                if (sp != null) {
                    sp.edit().putLong("step_sensorAbsoluteSteps", ConfigModel.sensorAbsoluteSteps).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, SENSOR_ABSOLUTE_STEPS saved");
                }
            } else if ("step_stepsVerifyTimespan".equals(key)) {
                readStepsVerifyTimespan();
                if (sp != null) {
                    sp.edit().putInt("step_stepsVerifyTimespan", ConfigModel.stepsVerifyTimespan).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, STEPS_VERIFY_TIMESPAN saved");
                }
            } else if ("step_fastestStepPerSecondLess".equals(key)) {
                readFastestStepPerSecondLess();
                if (sp != null) {
                    sp.edit().putInt("step_fastestStepPerSecondLess", ConfigModel.fastestStepPerSecondLess).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter", "reloadOneConfigInMainProc, FASTEST_STEP_PER_SECOND_LESS saved");
                }
            } else if ("step_ceilStepsEachProcess".equals(key)) {
                readCeilStepsEachProcess();
                if (sp != null) {
                    sp.edit().putInt("step_ceilStepsEachProcess", ConfigModel.ceilStepsEachProcess).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, CEIL_STEPS_EACH_PROCESS saved");
                }
            } else if ("step_ceilStepsEachUpload".equals(key)) {
                readCeilStepsEachUpload();
                if (sp != null) {
                    sp.edit().putInt("step_ceilStepsEachUpload", ConfigModel.ceilStepsEachUpload).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, CEIL_STEPS_EACH_UPLOAD saved");
                }
            } else if ("step_useAccountSyncManufacturer".equals(key)) {
                readUseAccountSyncManufacturer();
                if (sp != null) {
                    sp.edit().putInt("step_useAccountSyncManufacturer", ConfigModel.useAccountSyncManufacturer).apply();
                    LoggerFactory.getTraceLogger().info("PedoMeter",
                            "reloadOneConfigInMainProc, USE_ACCOUNT_SYNC_MANUFACTURER saved");
                }
            } else {
                LoggerFactory.getTraceLogger().error("PedoMeter",
                        "reloadOneConfigInMainProc, unknown configType");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter",
                    "reloadOneConfigInMainProc", e);
        }
    }

    /**
     * Returns the one ConfigUnit that applies to this device, or null when the key is empty, a
     * framework object is missing, no config string exists, parsing fails, or no entry matches.
     * Every failure is caught and logged, so callers only need a null check before reading
     * content.
     */
    private static ConfigUnit findConfigUnit(String configType) {
        try {
            if (TextUtils.isEmpty(configType)) {
                return null;
            }
            LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, configType: " + configType);
            String configString = null;

            // Each link in the chain from the launcher agent to ConfigService is checked. A
            // missing one ends the lookup with null, and the caller's field is left unchanged.
            LauncherApplicationAgent appAgent = LauncherApplicationAgent.getInstance();
            if (appAgent == null) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "findConfigUnit: appAgent is null");
                return null;
            }
            MicroApplicationContext appContext = appAgent.getMicroApplicationContext();
            if (appContext == null) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "findConfigUnit: appContext is null");
                return null;
            }
            ConfigService cfgService = (ConfigService) appContext.findServiceByInterface(ConfigService.class.getName());
            if (cfgService == null) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "findConfigUnit: ConfigService is null");
                return null;
            }
            // A manufacturer-specific key takes priority. Example: on a device whose manufacturer
            // is "Xyz", "step_stepCountToFlush" is looked up first as "step_stepCountToFlush_xyz",
            // and the plain key is used only if that lookup returns null.
            String key = configType + "_" + Build.MANUFACTURER.toLowerCase();
            configString = cfgService.getConfig(key);
            if (configString == null) {
                configString = cfgService.getConfig(configType);
            }
            if (configString == null) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit: configString is null");
                return null;
            }
            LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, configString: " + configString);
            List<ConfigUnit> configUnits = null;
            // A malformed JSON string is logged here and leaves configUnits null, which the
            // following check turns into a null result.
            try {
                configUnits = JSONArray.parseArray(configString, ConfigUnit.class);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", e);
            }
            if (configUnits == null || configUnits.size() == 0) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit: configUnits is null");
                return null;
            }
            // Both values are matched with find(), so a pattern only needs to match a substring.
            // Example: rom "v12" matches a ROM version "V12.0.3" once both are lower-cased.
            String romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
            String productModel = Build.MODEL.toLowerCase();

            // ROM pass: the first entry whose rom regex matches is returned at once. An entry with
            // rom "default" is only remembered, and the last such entry wins. Entries with an
            // empty rom play no part in this pass.
            ConfigUnit matchedByRom = null;
            for (ConfigUnit configUnit : configUnits) {
                if (configUnit == null || TextUtils.isEmpty(configUnit.rom)) continue;
                if ("default".equalsIgnoreCase(configUnit.rom)) {
                    matchedByRom = configUnit;
                } else {
                    try {
                        // Both the pattern and romVersion are lower-cased before matching. An
                        // invalid regex throws here; the inner catch logs it and skips only this
                        // unit.
                        Pattern p = Pattern.compile(configUnit.rom.toLowerCase());
                        Matcher m = p.matcher(romVersion.toLowerCase());
                        if (m.find()) {
                            LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, target matched by rom: " + configUnit);
                            return configUnit;
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("PedoMeter", e);
                    }
                }
            }

            // A rom-"default" entry is returned before model matching is tried, so its presence
            // means no model pattern is ever consulted.
            if (matchedByRom != null) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, default matched by rom: " + matchedByRom);
                return matchedByRom;
            }

            // Model pass, reached only when no entry matched the ROM and none had rom "default".
            // It uses the same rules against the lower-cased Build.MODEL.
            ConfigUnit matchedByModel = null;
            for (ConfigUnit configUnit : configUnits) {
                if (configUnit == null || TextUtils.isEmpty(configUnit.model)) continue;
                if ("default".equalsIgnoreCase(configUnit.model)) {
                    matchedByModel = configUnit;
                } else {
                    try {
                        // As in the ROM pass, a pattern that fails to compile is logged by the
                        // inner catch and only that entry is skipped.
                        Pattern p = Pattern.compile(configUnit.model.toLowerCase());
                        Matcher m = p.matcher(productModel);
                        if (m.find()) {
                            LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, target matched by model: " + configUnit);
                            return configUnit;
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("PedoMeter", e);
                    }
                }
            }

            // Used only when no model pattern matched. Example: entries with models "default" and
            // "abc" on a device whose model is "xyz-1" give the "default" entry.
            if (matchedByModel != null) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, default matched by model: " + matchedByModel);
                return matchedByModel;
            }

            // Reached when every entry had empty fields or no pattern matched; the method then
            // returns null.
            LoggerFactory.getTraceLogger().info("PedoMeter", "findConfigUnit, fail to match");

        } catch (Throwable e) {
            // Catches anything not handled earlier, such as an exception thrown by the config
            // service, so that callers always get a ConfigUnit or null.
            LoggerFactory.getTraceLogger().error("PedoMeter", "findConfigUnit, get error", e);
        }
        return null;
    }

    /**
     * Parsed as a long, such as "120000". Invalid content is logged and the previous value stays.
     */
    private static void readForegroundUploadTime() {

        ConfigUnit configUnit = findConfigUnit("step_foregroundUploadTime");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.foregroundUploadTime = Long.parseLong(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_FOREGROUND_UPLOAD_TIME: " + ConfigModel.foregroundUploadTime);
    }

    /**
     * Boolean.parseBoolean does not throw. Any content other than a case-insensitive "true" sets
     * the flag to false, so "1" or "yes" turns it off.
     */
    private static void readUseThirdpartySdk() {

        ConfigUnit configUnit = findConfigUnit("step_useThirdpartySDK");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.useThirdpartySdk = Boolean.parseBoolean(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_USE_THIRDPARTY_SDK: " + ConfigModel.useThirdpartySdk);
    }

    /**
     * Same boolean rule as readUseThirdpartySdk: "True" enables it, and any other non-empty
     * content disables it.
     */
    private static void readUseSoftwareAlarm() {

        ConfigUnit configUnit = findConfigUnit("step_useSoftwareAlarm");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.useSoftwareAlarm = Boolean.parseBoolean(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_USE_SOFTWARE_ALARM: " + ConfigModel.useSoftwareAlarm);
    }

    /**
     * An empty or absent content leaves the flag unchanged; any non-empty content other than
     * "true" in any case sets it to false.
     */
    private static void readUseHardwareAlarm() {

        ConfigUnit configUnit = findConfigUnit("step_useHardwareAlarm");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.useHardwareAlarm = Boolean.parseBoolean(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_USE_HARDWARE_ALARM: " + ConfigModel.useHardwareAlarm);
    }

    /**
     * Unlike the neighbouring methods, this log line has no "read_" prefix, so it must be searched
     * for as "USE_ACCOUNT_SYNC_ALARM".
     */
    private static void readUseAccountSyncAlarm() {

        ConfigUnit configUnit = findConfigUnit("step_useAccountSyncAlarm");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                useAccountSyncAlarm = Boolean.parseBoolean(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "USE_ACCOUNT_SYNC_ALARM: " + useAccountSyncAlarm);
    }

    /**
     * Boolean flag read with the same parseBoolean rule; only non-empty content can change it.
     */
    private static void readFirstRebootImprove() {

        ConfigUnit configUnit = findConfigUnit("step_firstRebootImprove");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.firstRebootImprove = Boolean.parseBoolean(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_FIRST_REBOOT_IMPROVE: " + ConfigModel.firstRebootImprove);
    }

    /**
     * Same pattern as readFirstRebootImprove, using the "step_multiRebootImprove" key for both
     * ConfigService and the shared file.
     */
    private static void readMultiRebootImprove() {

        ConfigUnit configUnit = findConfigUnit("step_multiRebootImprove");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.multiRebootImprove = Boolean.parseBoolean(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_MULTI_REBOOT_IMPROVE: " + ConfigModel.multiRebootImprove);
    }

    /**
     * Content must be a decimal int, such as "6". A value like "6.5" fails to parse and leaves the
     * field as it was.
     */
    private static void readFastestStepPerSecond() {

        ConfigUnit configUnit = findConfigUnit("step_fastestStepPerSecond");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.fastestStepPerSecond = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_FASTEST_STEP_PER_SECOND: " + ConfigModel.fastestStepPerSecond);
    }

    /**
     * Parsed as a long, so values beyond the int range, such as "7200000000", are accepted.
     */
    private static void readLimitTimeToBizNotUse() {

        ConfigUnit configUnit = findConfigUnit("step_limitTimeToBizNotUse");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.limitTimeToBizNotUse = Long.parseLong(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_LIMIT_TIME_TO_BIZNOTUSE: " + ConfigModel.limitTimeToBizNotUse);
    }

    /**
     * Integer parse. Values beyond Integer.MAX_VALUE throw, are logged and keep the prior value.
     */
    private static void readLimitStepToBizNotUse() {

        ConfigUnit configUnit = findConfigUnit("step_limitStepToBizNotUse");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.limitStepToBizNotUse = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "read_LIMIT_STEP_TO_BIZNOTUSE: " + ConfigModel.limitStepToBizNotUse);
    }

    /**
     * Long parse of the content. The log prefix here is "reload_" rather than "read_", like the
     * other steps-verify readers.
     */
    private static void readSensorAbsoluteSteps() {

        ConfigUnit configUnit = findConfigUnit("step_sensorAbsoluteSteps");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.sensorAbsoluteSteps = Long.parseLong(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_SENSOR_ABSOLUTE_STEPS: " + ConfigModel.sensorAbsoluteSteps);
    }

    /**
     * Integer parse. Example: "300" replaces the default of 240, and "" is skipped before parsing.
     */
    private static void readStepsVerifyTimespan() {

        ConfigUnit configUnit = findConfigUnit("step_stepsVerifyTimespan");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.stepsVerifyTimespan = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_STEPS_VERIFY_TIMESPAN: " + ConfigModel.stepsVerifyTimespan);
    }

    /**
     * Integer parse of the content. Failure keeps the existing value, which starts at 1000.
     */
    private static void readFastestStepPerSecondLess() {

        ConfigUnit configUnit = findConfigUnit("step_fastestStepPerSecondLess");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.fastestStepPerSecondLess = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_FASTEST_STEP_PER_SECOND_LESS: " + ConfigModel.fastestStepPerSecondLess);
    }

    /**
     * Integer parse. The stored ceiling is saved under "step_ceilStepsEachProcess" by both reload
     * paths in the main process.
     */
    private static void readCeilStepsEachProcess() {

        ConfigUnit configUnit = findConfigUnit("step_ceilStepsEachProcess");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.ceilStepsEachProcess = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_CEIL_STEPS_EACH_PROCESS: " + ConfigModel.ceilStepsEachProcess);
    }

    /**
     * Integer parse, so content such as "100000" fits, but anything over 2,147,483,647 is rejected
     * and logged.
     */
    private static void readCeilStepsEachUpload() {

        ConfigUnit configUnit = findConfigUnit("step_ceilStepsEachUpload");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                ConfigModel.ceilStepsEachUpload = Integer.parseInt(configUnit.content);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_CEIL_STEPS_EACH_UPLOAD: " + ConfigModel.ceilStepsEachUpload);
    }

    /**
     * Maps the content to three states: "true" in any case gives 0, "false" in any case gives 1,
     * and anything else gives 2. Example: "TRUE" gives 0 and "maybe" gives 2. Unlike the other
     * readers, this one never keeps an earlier value.
     */
    private static void readUseAccountSyncManufacturer() {

        ConfigUnit configUnit = findConfigUnit("step_useAccountSyncManufacturer");
        if (configUnit != null && !TextUtils.isEmpty(configUnit.content)) {
            try {
                if ("true".equalsIgnoreCase(configUnit.content)) {
                    ConfigModel.useAccountSyncManufacturer = 0;
                } else if ("false".equalsIgnoreCase(configUnit.content)) {
                    ConfigModel.useAccountSyncManufacturer = 1;
                } else {
                    ConfigModel.useAccountSyncManufacturer = 2;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("PedoMeter", configUnit.content, e);
            }
        } else {
            // A missing entry or empty content resets the field to 2. Removing the config
            // therefore takes effect on the next reload instead of keeping the last 0 or 1.
            ConfigModel.useAccountSyncManufacturer = 2;
        }
        LoggerFactory.getTraceLogger().info("PedoMeter", "reload_USE_ACCOUNT_SYNC_MANUFACTURER: " + ConfigModel.useAccountSyncManufacturer);
    }
}
