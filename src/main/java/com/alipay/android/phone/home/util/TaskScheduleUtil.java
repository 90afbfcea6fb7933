/*
 * Runs a Runnable on the framework executor chosen by a schedule type, looking the
 * TaskScheduleService up again on each call. When the service cannot be found, the command is not
 * run and only an error is logged.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

public class TaskScheduleUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void excute(TaskScheduleService.ScheduleType schedule,Runnable command){
        if (PatchProxy.proxy(new Object[]{schedule, command}, null, changeQuickRedirect, true,
                "excute(com.alipay.mobile.framework.service.common.TaskScheduleService$ScheduleType,java.lang.Runnable)",
                new Class[]{TaskScheduleService.ScheduleType.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        TaskScheduleService scheduleService = (TaskScheduleService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService != null) {
            // The executor is acquired for each call and not kept; the method returns once execute
            // has been handed the command.
            scheduleService.acquireExecutor(schedule).execute(command);
        } else {
            LoggerFactory.getTraceLogger().error("TaskScheduleUtil", "scheduleService == null");
        }
    }
}
