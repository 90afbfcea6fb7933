package com.alipay.android.resourcemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.resourcemanager.NetworkMonitor;
import com.alipay.android.resourcemanager.check.ResourceCheckStarter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Hears the network change: once a network is up again, a check runs as an environment change,
 * so downloads that no longer suit the network are cancelled and suitable ones start.
 */
public class NetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        int netType = NetworkMonitor.getNetworkType();
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "network changed, type = " + netType);
        if (netType == NetworkMonitor.NETWORK_NONE
                || ResourceCheckStarter.isSyncing() || ResourceCheckStarter.isStarting()) {
            return;
        }
        ResourceCheckStarter.setStarting(true);
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        ThreadPoolExecutor executor = taskScheduleService == null ? null
                : taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        if (executor == null) {
            ResourceCheckStarter.setStarting(false);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResourceCheckStarter.getInstance(ResourceCheckStarter.FROM_ENVIRON_CHANGE).start();
            }
        });
    }
}
