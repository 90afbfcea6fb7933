package com.alipay.android.phone.o2o.common.city;

import android.content.res.Resources;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/** Helpers of the city picker: the app's resources and running work off the main thread. */
public class CitySelectUtils {

    public static Resources getResources() {
        return AlipayApplication.getInstance().getApplicationContext().getResources();
    }

    /** Runs the work on the framework's normal executor (at once, on this thread, without one). */
    public static void runOnWork(Runnable runnable) {
        TaskScheduleService scheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        if (scheduleService != null) {
            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(runnable);
        } else {
            runnable.run();
        }
    }
}
