/*
 * Supplies the notification channel id and, on Android 8.0 and later, creates that channel at high
 * importance the first time it is asked for. A volatile flag with double-checked locking lets one
 * thread at a time try the creation and skips the system lookup once it has succeeded. Below API
 * 26 it returns an empty id and creates nothing.
 */
package com.alipay.mobile.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class DefaultChannel {
    /**
     * Set only after the notification manager was obtained, so a null manager leaves it false and
     * the next call tries again.
     */
    private static volatile boolean channelCreated = false;
    public static String getChannelId() {
        String channelId = "";
        // android 8.0及以上创建默认channel
        if (Build.VERSION.SDK_INT >= 26) {
            channelId = "alipay_default";
            if (!channelCreated) {
                synchronized (DefaultChannel.class) {
                    if (!channelCreated) {
                        Context ctx;
                        // Other processes get their context from the logging layer rather than the
                        // launcher agent.
                        if (LoggerFactory.getProcessInfo().isMainProcess()) {
                            ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
                        } else {
                            ctx = LoggerFactory.getLogContext().getApplicationContext();
                        }
                        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (null != notificationManager) {
                            // An existing channel is kept as it is; the flag is still set below so
                            // later calls skip this lookup.
                            if (null == notificationManager.getNotificationChannel(channelId)) {
                                NotificationChannel channel = new NotificationChannel(channelId, Strings.titles.get(Strings.resolveLanguage()), NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(channel);
                            }
                            channelCreated = true;
                        } else {
                            LoggerFactory.getTraceLogger().warn("DefaultChannel", "notification manager is null when createNotificationChannel!");
                        }
                    }
                }
            }
        }
        return channelId;
    }
}
