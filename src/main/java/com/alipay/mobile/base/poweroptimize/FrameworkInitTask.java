/*
 * Runs at framework start. It calls SplashTimeCutter.checkCutTime at once and hands
 * TaskScheduleService a job delayed by 5 seconds. That job starts the launcher service, waits 4
 * more seconds, and checks for repeated failed startups. The check keeps a comma-separated list of
 * startup times in shared preferences, newest first. ClientStartedTask deletes that list, so it
 * only grows across launches that never reach that task. When the startup two records back is
 * within an hour, the alarm for TaskExeService is cancelled.
 */
package com.alipay.mobile.base.poweroptimize;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alipay.android.launcher.service.LauncherService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.quinox.splash.SplashTimeCutter;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import java.util.concurrent.TimeUnit;

/**
 * app刚启动时执行
 * @ClassName: FrameworkInitTask
 */
public class FrameworkInitTask implements Runnable {
    static final String TAG = "PowerOptimize";

    static final String FRAMEWORK_PREFERENCES = "framework_preferences";
    static final String KEY_STARTUP_RECORD = "key_process_startup_record";

    @Override
    public void run() {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Counting the 5-second delay and the 4-second sleep, the startup check runs about 9
        // seconds after init.
        scheduleService.schedule(new Runnable() {
            @Override
            public void run() {
                //5秒后处理
                try{
                	LauncherService.startLauncherService();
                }catch(Throwable e){
                	LoggerFactory.getTraceLogger().warn(TAG, e);
                }

                try {
                    // If the sleep is interrupted, that is logged and the check goes ahead early.
                    Thread.sleep(4000);
                }catch(Throwable e){
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
                checkAnomalousStartup();
            }
        },"initLauncherService->check_Anomalous_Startup", 5, TimeUnit.SECONDS);
        SplashTimeCutter.checkCutTime();
    }

    /*
    检测异常启动, 并取消TaskExeService的定时任务
     */
    private void checkAnomalousStartup() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        SharedPreferences p = SharedPreferenceUtil.getInstance().getSharedPreferences(context, FRAMEWORK_PREFERENCES, 0);
        String record = p.getString(KEY_STARTUP_RECORD, null);
        LoggerFactory.getTraceLogger().info(TAG, "FrameworkInit. record=" + record);
        long now = System.currentTimeMillis();
        // A missing or empty record starts a new list that holds only the current time.
        if (record != null && record.length() != 0) {
            // The stored record does not yet include now. dates[0] is therefore the previous
            // startup and dates[1] the one before it. Three startups within an hour, none of them
            // reaching ClientStartedTask, are judged anomalous.
            boolean anomalous = isAnomalousStartup(record, now);
            LoggerFactory.getTraceLogger().info(TAG, "isAnomalousStartup()=" + anomalous);
            if (anomalous) {
                // AlarmManager.cancel matches on the Intent's component and filter fields, not its
                // extras, together with request code 0. It therefore cancels an alarm that was set
                // for this same service component.
                ComponentName componentName = new ComponentName(context.getPackageName(),
                        "com.alipay.mobile.command.engine.TaskExeService");
                Intent intent = new Intent().setComponent(componentName);
                intent.putExtra("trigger_type", "1");
                PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarm.cancel(pintent);
            }
            // The new time is prepended. For example, record "5000,1000" with now 9000 becomes
            // "9000,5000,1000".
            p.edit().putString(KEY_STARTUP_RECORD, now + "," + record).commit();
        } else {
            p.edit().putString(KEY_STARTUP_RECORD, String.valueOf(now)).commit();
        }
    }

    /**
     * 当前启动与记录中第二个启动时间在1个小时内，则判定为异常（一直启动、无法响应）
     * @param record : 时间的组合, 格式为:当前时间,前一时间,前前一时间 ，要求大于一个值
     * @param now 当前时间
     */
    private boolean isAnomalousStartup(String record, long now){
        try{
            // A limit of 3 splits off the two newest entries; any older ones stay in dates[2]. Example:
            // record "1000,500" gives dates[1] = "500", and now = 3600500 is exactly one hour
            // later, so it counts as anomalous.
            String[] dates = record.split(",", 3);
            if(dates != null && dates.length >= 2) {
                long secondTime = Long.parseLong(dates[1]);
                // The bound is inclusive: 3,600,000 ms, one hour.
                return (now - secondTime) <= 60L*60L*1000L;
            } else {
                // A record with a single time cannot show a third startup, so it is never
                // anomalous.
                return false;
            }
        } catch (Exception e){
            LoggerFactory.getTraceLogger().warn(TAG, "isAnomalousStartup 异常," + e.getLocalizedMessage());
            return false;
        }
    }

}
