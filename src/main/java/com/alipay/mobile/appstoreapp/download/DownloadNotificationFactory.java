/*
 * Builds the Notification.Builder used for download notifications. On Android O and above it
 * registers a low-importance notification channel, with vibration and lights off, at most once per
 * process and hands that channel id to the builder. A config switch picks either a plain builder
 * or one that sends title, text, icon, progress and the action intent into a custom RemoteViews
 * layout. That layout replaces the notification's content view on build. The layout and view ids
 * are found by reflection on the app's generated R classes.
 */
package com.alipay.mobile.appstoreapp.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.alipay.mobile.common.logging.LogCatLog;

import java.lang.reflect.Field;

/**
 * Create {@link Notification.Builder} for download notification
 */
final class DownloadNotificationFactory {

    /**
     * The channel must exist before a builder on O or above posts to it. channelCreated is set
     * only after createNotificationChannel returns, so an exception leaves it false and the next
     * call tries again.
     */
    static Notification.Builder createBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!channelCreated) {
                try {
                    NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel channel = new NotificationChannel(channelId, "alipay_download", NotificationManager.IMPORTANCE_LOW);
                    channel.enableVibration(false);
                    channel.enableLights(false);
                    nm.createNotificationChannel(channel);
                    channelCreated = true;
                } catch (Exception e) {
                    LogCatLog.e(TAG, "notificationManager error!"+e.getMessage());
                }
            }
            // The style switch is read from config on every call, so a changed setting affects
            // builders created later.
            return NotificationStyleConfigUtil.isNewNotificationStyle() ? new RemoteViewsNotificationBuilder(context, channelId) : new PlainNotificationBuilder(context, channelId);  
        }else{
            return NotificationStyleConfigUtil.isNewNotificationStyle() ? new RemoteViewsNotificationBuilder(context) : new PlainNotificationBuilder(context);  
        }
    }

    private final static String TAG = "DownloadNotificationFactory";
    /**
     * Process-wide flag that stops the channel from being registered more than once.
     */
    private static boolean channelCreated = false;
    /**
     * This one id is used both to register the channel and to build every O-and-above builder, so
     * the two always match.
     */
    private static String channelId = "alipay_downloads_channel";
    final static class PlainNotificationBuilder extends Notification.Builder {
        PlainNotificationBuilder(Context context) {
            super(context);
        }
        @TargetApi(Build.VERSION_CODES.O)
        PlainNotificationBuilder(Context context, String channelId) {
            super(context, channelId);
        }
    }

    /**
     * The overridden setters write into remoteViews and do not call the superclass. Their values
     * therefore appear only in the custom layout, which build() attaches.
     */
    final static class RemoteViewsNotificationBuilder extends Notification.Builder {
        private final Context context;
        private final RemoteViews remoteViews;

        RemoteViewsNotificationBuilder(Context context) {
            super(context);
            this.context = context;
            String pkg = context.getApplicationContext().getPackageName();
            // If the layout lookup fails, getResId returns -1 and that value goes to RemoteViews
            // unchanged.
            int resId = getResId("layout", "download_progress");
            this.remoteViews = new RemoteViews(pkg, resId);
        }

        @TargetApi(Build.VERSION_CODES.O)
        RemoteViewsNotificationBuilder(Context context, String channelId) {
            super(context, channelId);
            this.context = context;
            String pkg = context.getApplicationContext().getPackageName();
            int resId = getResId("layout", "download_progress");
            this.remoteViews = new RemoteViews(pkg, resId);
        }

        /**
         * Loads the nested class "<package>.R$<resType>" and reads the static field named key, so
         * ("id", "progress_text") reads R$id.progress_text. A missing class or field, or a
         * non-Integer value, gives -1. Every overridden setter calls this again, so the reflection
         * runs on each call.
         */
        private int getResId(String resType, String key) {
            int rid = -1;
            try {
                Class<?> rc = Class.forName(context.getApplicationContext().getPackageName() + ".R$" + resType);
                Field field = rc.getDeclaredField(key);
                Object value = field.get(null);
                rid = (Integer) value;
            } catch (Exception e) {
                return -1;
            }
            return rid;
        }

        @Override
        public final Notification.Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            int btnId = getResId("id", "update_cancel_btn");
            this.remoteViews.setOnClickPendingIntent(btnId, intent);
            return (this);
        }

        @Override
        public final Notification build() {
            // The superclass builds the notification first. Its contentView is then replaced so
            // the custom layout, with all values the setters collected, is what gets shown.
            Notification notification = super.build();
            notification.contentView = this.remoteViews;
            return (notification);
        }

        @Override
        public final Notification.Builder setContentText(CharSequence text) {
            int textId = getResId("id", "progress_text");
            this.remoteViews.setTextViewText(textId, text);
            return (this);
        }

        @Override
        public final Notification.Builder setContentTitle(CharSequence title) {
            int titleId = getResId("id", "download_process_title_txt");
            this.remoteViews.setTextViewText(titleId, title);
            return (this);
        }

        @Override
        public final Notification.Builder setLargeIcon(Bitmap icon) {
            int textId = getResId("id", "about_process_icon");
            this.remoteViews.setImageViewBitmap(textId, icon);
            return (this);
        }

        @Override
        public final Notification.Builder setProgress(int max, int progress, boolean indeterminate) {
            int processId = getResId("id", "download_process_bar");
            this.remoteViews.setProgressBar(processId, max, progress, indeterminate);
            return (this);
        }
    }
}
