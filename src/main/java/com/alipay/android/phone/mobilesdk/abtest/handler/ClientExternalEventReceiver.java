package com.alipay.android.phone.mobilesdk.abtest.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilesdk.abtest.impl.ABTestConfigService;
import com.alipay.android.phone.mobilesdk.abtest.model.RefreshActionType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.TimeUnit;

/**
 * The client's events that make the experiments be fetched again: a sign-in and the app coming to
 * the foreground (framework broadcasts). The fetch runs off the main thread.
 */
public class ClientExternalEventReceiver extends BroadcastReceiver {
    private static final String TAG = "darwin_ClientExternalEventReceiver";
    static final String ACTION_LOGIN = "com.alipay.security.login";
    static final String ACTION_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";

    public void register() {
        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_FOREGROUND);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        final RefreshActionType type;
        if (ACTION_LOGIN.equals(action)) {
            type = RefreshActionType.LOGIN;
        } else if (ACTION_FOREGROUND.equals(action)) {
            type = RefreshActionType.FOREGROUND;
        } else {
            return;
        }
        LoggerFactory.getTraceLogger().info(TAG, "onReceive " + action);
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                ABTestConfigService.getInstance().refresh(type);
            }
        };
        if (scheduleService != null) {
            scheduleService.schedule(refresh, "abtest_refresh", 0L, TimeUnit.MILLISECONDS);
        } else {
            new Thread(refresh, "abtest_refresh").start();
        }
    }
}
