package com.alipay.mobile.rome.voicebroadcast.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Starts and stops the voice broadcast's services, which run in the foreground with an ongoing
 * notification of their own channel.
 */
public class ForegroundService {

    private static final String TAG = "AlipayPush_ForegroundService";
    private static final String CHANNEL_ID = "voice_broadcast";

    /** Starts the intent's service as a foreground service, or stops it; false when that failed. */
    public static boolean startAsFgOrStop(boolean startOrStop, Intent intent) {
        Context context = AppEnv.getContext();
        if (context == null || intent == null) {
            return false;
        }
        try {
            if (!startOrStop) {
                return context.stopService(intent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return context.startForegroundService(intent) != null;
            }
            return context.startService(intent) != null;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "startAsFgOrStop(" + startOrStop + ") " + intent, t);
            return false;
        }
    }

    /** Puts the service in the foreground with an ongoing notification that shows the text. */
    public static void toForeground(Service service, int id, String text) {
        try {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                    manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, text,
                            NotificationManager.IMPORTANCE_LOW));
                }
                builder = new Notification.Builder(service, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(service);
            }
            builder.setContentText(text).setOngoing(true)
                    .setSmallIcon(service.getApplicationInfo().icon != 0
                            ? service.getApplicationInfo().icon : android.R.drawable.stat_notify_chat);
            service.startForeground(id, builder.build());
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "toForeground " + service, t);
        }
    }
}
