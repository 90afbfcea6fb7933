package com.alipay.mobile.framework.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The job that ChargingJobScheduler has the system run while the device charges: a pass of the
 * periodic storage clean, which the system's stop asks to end.
 */
public class ChargingJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PeriodicStorageClean.getInstance().schedule();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        PeriodicStorageClean.getInstance().stop();
        return false;
    }
}
