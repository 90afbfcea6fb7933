package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.healthcommon.constants.PedoMeterConstants;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.stepcounter.APStepInfo;
import com.alipay.mobile.healthcommon.stepcounter.MultiProcessSpUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the step counter: days and times, the saved step records, the speed check of two
 * readings, and config switches.
 */
public class CommonUtils {
    private static final String TAG = "PedoMeter";

    public static boolean isSameDay(long time1, long time2) {
        return PedoMeterConstants.isSameDay(time1, time2);
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The wall clock time of the last boot (ms): sensor timestamps, which count from boot, become
     * wall clock times by adding it.
     */
    public static long getClockOffset() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** The config value of the key, null when there is none. */
    public static String getConfigValue(String key) {
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
            return configService != null ? configService.getConfig(key) : null;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfigValue " + key, e);
            return null;
        }
    }

    /** Whether the phone maker's step SDK of Huawei may be used: the third-party SDK switch. */
    public static boolean isHuaweiSdkSwitchOn() {
        return ConfigModel.useThirdpartySdk;
    }

    private static List<APStepInfo> getRecords(Context context) {
        String record = MultiProcessSpUtils.getString5(context, "stepRecord");
        return TextUtils.isEmpty(record) ? null : JsonUtils.parseArray(record, APStepInfo.class);
    }

    /** The last saved step record, or null when none is saved. */
    public static APStepInfo getLastRecord(Context context) {
        List<APStepInfo> records = getRecords(context);
        return records == null || records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /** The first saved step record of today, or null when today has none. */
    public static APStepInfo getTodayStepInfo(Context context) {
        List<APStepInfo> records = getRecords(context);
        if (records != null) {
            long now = System.currentTimeMillis();
            for (APStepInfo info : records) {
                if (info != null && isSameDay(info.getTime(), now)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Whether the steps between two readings could have been walked: no more than
     * ConfigModel.fastestStepPerSecond steps a second; spans shorter than
     * ConfigModel.stepsVerifyTimespan seconds (the sensor delivers in batches) take the lenient
     * ConfigModel.fastestStepPerSecondLess.
     */
    public static boolean verifySpeed(Context context, APStepInfo first, APStepInfo second) {
        if (first == null || second == null) {
            return false;
        }
        long steps = Math.abs((long) second.getSteps() - first.getSteps());
        if (steps == 0) {
            return true;
        }
        long seconds = Math.abs(second.getTime() - first.getTime()) / 1000;
        if (seconds <= 0) {
            return false;
        }
        int limit = seconds < ConfigModel.stepsVerifyTimespan ? ConfigModel.fastestStepPerSecondLess : ConfigModel.fastestStepPerSecond;
        boolean valid = steps <= limit * seconds;
        if (!valid) {
            LoggerFactory.getTraceLogger().warn(TAG, "verifySpeed: " + steps + " steps in " + seconds + " s");
        }
        return valid;
    }

    /** Whether the screen on top is a login or guide screen (no step upload then). */
    public static boolean isOnLoginGuideActivity() {
        try {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            WeakReference<Activity> top = context.getTopActivity();
            Activity activity = top != null ? top.get() : null;
            if (activity == null) {
                return false;
            }
            String name = activity.getClass().getSimpleName().toLowerCase(Locale.US);
            return name.contains("login") || name.contains("guide");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "isOnLoginGuideActivity", e);
            return false;
        }
    }
}
