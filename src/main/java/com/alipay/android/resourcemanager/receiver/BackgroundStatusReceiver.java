/*
 * Reacts to app background and foreground broadcasts by starting a resource check on a worker
 * thread, unless the app came back too soon or a check is already syncing or starting. The
 * starting flag in ResourceCheckStarter is set here and cleared here only when no executor can
 * take the job.
 */
package com.alipay.android.resourcemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.resourcemanager.check.ResourceCheckStarter;
import com.alipay.android.resourcemanager.model.ResourceConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 监听app前后台切换的广播
 */
public class BackgroundStatusReceiver extends BroadcastReceiver {

    /**
     * Per-receiver state; 0 means this instance has seen no leave hint yet.
     */
    private long lastUserLeaveTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(intent.getAction())) {
            lastUserLeaveTime = System.currentTimeMillis();
        }

        // Only the foreground action is filtered: with FG_INTERVAL 1800, returning 10 minutes
        // after leaving is skipped and 40 minutes after proceeds, and a return with no recorded
        // leave is skipped. Any other action, the leave hint included, goes on to the checks
        // below.
        if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equalsIgnoreCase(intent.getAction())
            && (lastUserLeaveTime == 0 || (System.currentTimeMillis() - lastUserLeaveTime) < TimeUnit.SECONDS
                .toMillis(1) * ResourceConfig.FG_INTERVAL)) {//切到后台不足 FG_INTERVAL 秒就回到前台，不做check
            LoggerFactory.getTraceLogger().info(ResourceConfig.TAG,
                "skip check, as lastBackgroundTime:" + lastUserLeaveTime);
            return;
        }
        //正在资源同步或check后续动作中
        if (ResourceCheckStarter.isSyncing() || (ResourceCheckStarter.isStarting())) {
            return;
        }
        // Set before handing off so a second broadcast arriving meanwhile sees the flag and
        // returns.
        ResourceCheckStarter.setStarting(true);
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService != null) {
            ThreadPoolExecutor threadPoolExecutor = taskScheduleService
                .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
            if (threadPoolExecutor != null) {
                threadPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ResourceCheckStarter.getInstance(3).start();
                    }
                });
            } else {
                // Cleared when the job cannot be submitted, or every later broadcast would return
                // early at the check above.
                ResourceCheckStarter.setStarting(false);
            }
        } else {
            ResourceCheckStarter.setStarting(false);
        }
    }
}
