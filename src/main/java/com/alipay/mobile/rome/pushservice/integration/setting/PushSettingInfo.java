/*
 * Decides whether the current hour falls in a daily notification window read from the config key
 * key_push_notification_time, with 8 to 22 as the fallback.
 */
package com.alipay.mobile.rome.pushservice.integration.setting;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.Calendar;
import java.util.Locale;

/**
 * push settings component
 */
public final class PushSettingInfo {
    public PushSettingInfo() {
    }

    /**
     * Whether the current hour lies within the configured notification time range.
     */
    public static boolean isInNotificationTime() {
        int beginTime = 8;// default from 8 am
        int endTime = 22;// default to 10 pm
        try {
            String timeRage = TianyanLoggingStatus.getConfigValueByKey(
                    "key_push_notification_time", null);

            if(!TextUtils.isEmpty(timeRage)){
                // Expects whole hours as "begin-end", e.g. "9-21" gives beginTime 9 and endTime
                // 21.
                String[] split = timeRage.split("-");
                beginTime = Integer.valueOf(split[0].trim());
                endTime = Integer.valueOf(split[1].trim());
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("PushSettingInfo",t);
            // endTime is assigned last, so any failure leaves it at 22; resetting beginTime
            // restores 8-22, e.g. "9-x" still yields 8-22.
            beginTime = 8;
        }

        LoggerFactory.getTraceLogger().info("PushSettingInfo", String.format(Locale.US,"push notification time, %s-%s",beginTime,endTime));

        int currentHour = getCurrentHour();

        // Begin is inclusive and end exclusive: with 8-22, hour 21 passes and 22 does not; the -1
        // error hour fails whenever beginTime is not negative.
        return currentHour < endTime && currentHour >= beginTime;
    }

    private static int getCurrentHour() {
        int hour = -1;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().error("PushSettingInfo","getCurrentHour",t);
        }
        return hour;
    }
}
