/*
 * Builds and posts local notifications whose tap and dismissal both route to
 * NotificationClickReceiver. The URL and service code travel as intent extras.
 * sendDefaultNotification fills in the built-in title, text, URL and service code.
 * sendNotification takes those values from a caller, such as the server reply handled in
 * AntiLossStarter. The small icon is read by reflection from the host package's generated drawable
 * class. Every error is logged and swallowed, so callers cannot tell whether anything was shown.
 */
package com.alipay.mobile.user.retention.notificaion;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.notification.DefaultChannel;
import com.alipay.mobile.user.retention.R;
import com.alipay.mobile.user.retention.constants.Constants;
import com.alipay.mobile.user.retention.utils.LogAgent;

import java.lang.reflect.Field;
import java.util.Random;

public class NotificationHelper {
    private final String TAG = "NotificationHelper";
    /**
     * Shared across instances, so every helper draws ids from one sequence.
     */
    private static final Random sNoticeIdRandom = new Random();

    /**
     * Both texts come from this module's string resources. The target is the fixed fallback page,
     * tagged with the default push service code.
     */
    public void sendDefaultNotification() {
        Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        sendNotification(applicationContext.getString(R.string.default_push_title), applicationContext.getString(R.string.detault_push_content), Constants.LOCAL_PUSH_URL, Constants.LOCAL_PUSH_SERVICE_CODE);
    }

    @TargetApi(16)
    public void sendNotification(String title, String content, String url, String serviceCode) {
        try {
            LoggerFactory.getTraceLogger().info("NotificationHelper", "sendNotification title=" + title + ", content=" + content + ", url=" + url + ", serviceCode=" + serviceCode);
            // One random value serves as the notification id and as the action suffix.
            int nextInt = sNoticeIdRandom.nextInt();
            Context applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService("notification");
            Intent intent = new Intent(applicationContext, NotificationClickReceiver.class);
            // Both pending intents use request code 0, so the distinct action is what keeps them
            // apart from each other and from those of earlier notifications.
            intent.setAction(Constants.NOTIFICATION_CLICK_ACTION + nextInt);
            intent.putExtra(Constants.KEY_URL, url);
            intent.putExtra(Constants.KEY_SERVICE_CODE, serviceCode);
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, 1073741824);
            Intent cancelIntent = new Intent(applicationContext, NotificationClickReceiver.class);
            cancelIntent.setAction(Constants.NOTIFICATION_CANCEL_ACTION + nextInt);
            cancelIntent.putExtra(Constants.KEY_URL, url);
            cancelIntent.putExtra(Constants.KEY_SERVICE_CODE, serviceCode);
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, cancelIntent, 1073741824);
            // The small icon is looked up in the host application's resources
            String packageName = LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName();
            // If the host package has no drawable class or no appicon_push field, the lookup
            // throws, and the catch below ends the call with nothing posted.
            Class<?> cls = Class.forName(packageName + ".R$drawable");
            Field declaredField = cls.getDeclaredField("appicon_push");
            Notification.Builder builder = new Notification.Builder(applicationContext);
            // Auto-cancel removes the notification on tap. The content intent fires the click
            // broadcast, and the delete intent fires the cancel broadcast when the user dismisses
            // it.
            builder.setSmallIcon(((Integer) declaredField.get(null)).intValue()).setTicker(content).setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(clickPendingIntent).setDeleteIntent(cancelPendingIntent);
            // From API 26 a notification must name a channel, so the shared default channel is
            // attached there.
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId(DefaultChannel.getChannelId());
            }
            // Reusing the random value as the id ties the posted notification to the action suffix
            // of its intents.
            notificationManager.notify(nextInt, builder.build());
            // The send event is logged only after notify has returned without throwing.
            LogAgent.logBehavor("UC-ANTILOSS-180800903", "sendnotification", serviceCode, null, null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("NotificationHelper", e);
        }
    }
}
