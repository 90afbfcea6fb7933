/*
 * Reacts to a login or logout action by checking the persisted widget switch. After login it
 * schedules the shared NotificationWidgetValve to post the ongoing widget notification, and after
 * logout it cancels that notification. With the switch off it does nothing.
 */
package com.alipay.mobile.base.notification.widget;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.TimeUnit;

final class NotificationLoginTask implements Runnable {

    final NotificationStarter notificationStarter;
    final Context applicationContext;
    final String action;

    NotificationLoginTask(NotificationStarter starter, Context context, String action) {
        this.notificationStarter = starter;
        this.applicationContext = context;
        this.action = action;

    }

    @Override
    public final void run() {
        boolean notificationOn = false;

        // The switch is stored in the private "notification_flag" preferences under "on", which
        // NotificationWidgetValve also checks, and it defaults to false.
        SharedPreferences mPreferences = applicationContext.getSharedPreferences("notification_flag", Context.MODE_PRIVATE);
        if (mPreferences != null) {
            notificationOn = mPreferences.getBoolean("on", false);
        }

        // action must be non-null. Any string other than the two recognised actions leaves the
        // notification untouched.
        if (action.equals("com.alipay.security.login")) {
            if (notificationOn) {
                TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                // Posting is delayed by 2000 ms. The valve's run() then re-checks the remote
                // config and the switch itself.
                taskScheduleService.schedule(NotificationWidgetValve.getInstance(),
                        "notification_start", 2000L, TimeUnit.MILLISECONDS);
            }
        } else if (action.equals("com.alipay.security.logout")) {
            if (notificationOn) {
                final NotificationManager manager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // NotificationWidgetValve posts with this same id, so this removes exactly the
                // widget notification.
                manager.cancel(102102102);
            }
        }
    }

}
