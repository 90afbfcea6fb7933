/*
 * Schedules ChargingJobService with the Android JobScheduler as a persisted job that needs
 * charging and any network, gated by two ConfigService values and a minimum gap stored in
 * SharedPreferences. A lazily created singleton holds the config service and the preferences file,
 * and schedule hands the real work to AsyncTaskExecutor. The scheduled flag stops a second call
 * from queuing another task while one is pending. Every outcome of the task, failure included,
 * clears that flag, so a later call runs all the checks again.
 */
package com.alipay.mobile.framework.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.concurrent.TimeUnit;

/**
 * 调度 ChargingJobService
 */
public class ChargingJobScheduler {

    /**
     * Double-checked locking needs volatile so that a thread reading a non-null instance also sees
     * the fields set by the constructor.
     */
    private static volatile ChargingJobScheduler instance;
    /**
     * True only from the moment schedule queues its task until that task's finally block, so it
     * blocks duplicate queued tasks; repeat scheduling is held back by the stored time check
     * instead.
     */
    private boolean scheduled;
    /**
     * May be null if the lookup fails here; the task looks the service up again before using it.
     */
    private ConfigService configService;
    private SharedPreferences prefs;

    private ChargingJobScheduler() {
        MicroApplicationContext context = AlipayApplication. getInstance().getMicroApplicationContext();
        configService = (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
        // The last_schedule_time key in this private file spaces out successful scheduling across
        // calls and process restarts.
        prefs = context.getApplicationContext().getSharedPreferences("charging_job_scheduler", Context.MODE_PRIVATE);
    }

    public static ChargingJobScheduler getInstance() {
        if (instance == null) {
            synchronized (ChargingJobScheduler.class) {
                if (instance == null) {
                    instance = new ChargingJobScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 调用系统 API 调度 ChargingJobService 任务
     * 幂等，可反复调
     */
    public void schedule(final Context context) {
        if (scheduled) {
            return;
        }
        scheduled = true;
        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    if (configService == null) {
                        configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                    }
                    String allow = configService.getConfig("allow_charging_jobservice");
                    LoggerFactory.getTraceLogger().info("JobService", "allow charging jobservice = " + allow);
                    if (!"true".equalsIgnoreCase(allow)) {
                        return;
                    }
                    // The gap in hours comes from config and defaults to 6; a non-numeric value
                    // makes parseInt throw, which lands in the catch and is reported as a failure.
                    String interval = configService.getConfig("charging_jobservice_interval_hour");
                    final int hours;
                    if (!TextUtils.isEmpty(interval)) {
                        hours = Integer.parseInt(interval);
                    } else {
                        hours = 6;
                    }

                    // check schedule interval with last time
                    long lastScheduleTime = prefs.getLong("last_schedule_time", 0);
                    // With the default 6 hours the required gap is 21,600,000 ms; a missing
                    // timestamp reads as 0, so the first run always passes this check.
                    if (System.currentTimeMillis() - lastScheduleTime < TimeUnit.HOURS.toMillis(hours)) {
                        LoggerFactory.getTraceLogger().debug("JobService", "time interval is shorten than last schedule, interval is " + hours + " hour");
                        return;
                    }

                    // JobScheduler exists only from API 21, so older devices stop here without
                    // recording a time.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return;
                    }

                    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Cancelling this id first drops any pending job with the same id before the
                    // new one is built.
                    jobScheduler.cancel(0x11ecae1);
                    ComponentName component = new ComponentName(context, ChargingJobService.class);
                    final JobInfo.Builder builder = new JobInfo.Builder(0x11ecae1, component);
                    builder.setPersisted(true);
                    builder.setRequiresCharging(true);
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    // The job waits at least 10 seconds and then runs only while the device is
                    // charging and has a network; setPersisted keeps it across reboots, which the
                    // platform allows only with the RECEIVE_BOOT_COMPLETED permission.
                    builder.setMinimumLatency(TimeUnit.SECONDS.toMillis(10));
                    jobScheduler.schedule(builder.build());
                    // The time is written only after schedule returns, so a failure leaves the
                    // next call free to retry.
                    prefs.edit().putLong("last_schedule_time", System.currentTimeMillis()).apply();
                    LoggerFactory.getTraceLogger().info("JobService", "schedule a job");
                } catch (Throwable throwable) {
                    // Any throwable, such as a missing ConfigService or a bad interval, is logged
                    // and sent as a ScheduleJobServiceFail behavior event.
                    LoggerFactory.getTraceLogger().error("JobService", "schedule JobService fail", throwable);
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro("ScheduleJobServiceFail");
                    LoggerFactory.getBehavorLogger().event(null, behavor);
                } finally {
                    scheduled = false;
                }
            }
        }, "JobService", 0, TimeUnit.MICROSECONDS);
    }
}
