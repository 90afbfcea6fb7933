/*
 * Receives the security init broadcast, on which it registers itself for screen on/off, and
 * forwards every other action to the shared PunishAlertManager. Screen broadcasts therefore reach
 * PunishAlertManager only after an init broadcast has been handled and the registration has run on
 * a pool thread.
 */
package com.alipay.mobile.security.login.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 接收安全初始化及生命周期广播，并转交给PunishAlertManager处理.
 */
public class PunishLifeCycleReceiver extends BroadcastReceiver {
    private static final String TAG = "PunishLifeCycleReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            LoggerFactory.getTraceLogger().debug(TAG, "action=" + intent.getAction());
            if (intent.getAction().equals("com.alipay.security.init")) {
                // 收到初始化广播后注册屏幕亮灭监听
                registerScreenListener(context);
            } else {
                PunishAlertManager.getInstance().onReceive(context, intent);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 注册屏幕亮灭监听在子线程.
     *@param context 外部传入context
     */
    private void registerScreenListener(final Context context) {
        // Registration is queued on the URGENT executor, so it finishes after onReceive returns;
        // if the schedule service is missing, no listener is registered. Android delivers
        // SCREEN_ON and SCREEN_OFF only to receivers registered at runtime, not to receivers
        // declared in the manifest.
        try {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            if (taskScheduleService != null) {
                ThreadPoolExecutor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            LoggerFactory.getTraceLogger().debug(TAG, "action is security_init run");
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                            // Registers this same receiver instance, so screen broadcasts come
                            // back through onReceive and take the forwarding branch. Each init
                            // broadcast queues another registration.
                            context.registerReceiver(PunishLifeCycleReceiver.this, intentFilter);
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(TAG, "registerScreenListener thread e", e);
                        }
                    }
                });
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "showPrompt schedule service null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "registerScreenListener e", e);
        }
    }
}
