/*
 * Groups push notifications on Android 7.0 (API 24) and later into two bundles chosen by the
 * message type: "M" goes to the popular event group and "S" to the default group.
 * applyGroupSetting tags each child builder with its group key, and showGroupNotification posts
 * the matching summary under a fixed id. autoCancelGroupNotification and refreshGroupSummary later
 * remove or rebuild that summary by scanning the active notifications. The group strings and the
 * two summary ids are the shared state that ties these calls together, so a child and its summary
 * must use the same msgType. Every method does nothing below API 24.
 */
package com.alipay.mobile.rome.pushservice.utl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.notification.DefaultChannel;
import com.alipay.mobile.rome.pushservice.integration.VoiceNoticeData;

/**
 * NotificationGroupHelper.java helps notification display group notices.
 */
public final class NotificationGroupHelper {

    /**
     * Fixed id for the default group summary; because the id is constant, posting again replaces
     * the earlier summary instead of adding a second one.
     */
    private static final int defaultNotificationId = "com.eg.android.AlipayGphone".hashCode() - 3822;
    /**
     * Popular event summary id; it is exactly one below defaultNotificationId, so the two
     * summaries never collide, and both ids are skipped when counting a group's children.
     */
    private static final int popularEventNotificationId = "com.eg.android.AlipayGphone".hashCode() - 3823;

    /**
     * Posts or replaces the summary for the group that msgType selects. An empty msgType does
     * nothing, and an unknown one posts nothing but is still logged. For "M" the notification
     * argument must be non-null because its contentIntent is copied onto the summary, so tapping
     * the summary acts like tapping that child.
     */
    public static void showGroupNotification(VoiceNoticeData voiceNoticeData, Context context, NotificationManager notificationManager, Notification notification) {

        if (voiceNoticeData == null || voiceNoticeData.extInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        String msgType = voiceNoticeData.extInfo.msgType;

        if (!TextUtils.isEmpty(msgType)) {
            if ("M".equals(msgType)) {
                // On API 26+ the builder needs a channel, and GROUP_ALERT_CHILDREN silences the
                // summary so only the child notifications sound or vibrate.
                Notification.Builder summaryBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, DefaultChannel.getChannelId()).setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN) : new Notification.Builder(context);
                summaryBuilder.setGroup("com.eg.android.AlipayGphone.POPULAR_EVENT_GROUP")
                        .setSmallIcon(NotificationIconHelper.getNoticeIcon(context))
                        .setGroupSummary(true)
                        .setContentIntent(notification.contentIntent)
                        .build();
                notificationManager.notify(popularEventNotificationId, summaryBuilder.build());
            } else {
                if ("S".equals(msgType)) {
                    Notification.Builder summaryBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, DefaultChannel.getChannelId()).setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN) : new Notification.Builder(context);
                    summaryBuilder.setGroup("com.eg.android.AlipayGphone.DEFAULT_GROUP")
                            .setSmallIcon(NotificationIconHelper.getNoticeIcon(context))
                            .setGroupSummary(true);

                    // For "S" the summary opens the deep link itself rather than copying a child's
                    // intent; setPackage keeps the link resolving inside this app, and the
                    // BROWSABLE and DEFAULT categories let the target activity match the view
                    // intent.
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("alipays://platformapi/startapp?appId=20000235"));
                    intent.setPackage(context.getPackageName());
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK is needed because the activity is launched from a notification,
                    // outside any existing activity task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                    // calls, updating its extras rather than creating a new one each time.
                    summaryBuilder.setContentIntent(PendingIntent.getActivity(context, 0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT)).build();
                    notificationManager.notify(defaultNotificationId, summaryBuilder.build());
                }
            }

            LoggerFactory.getTraceLogger().info("NotificationGroupHelper",
                                                "Show group notification, msgType: " + msgType);
        }
    }

    /**
     * When a new notification, update the group behavior.
     */
    public static void applyGroupSetting(VoiceNoticeData voiceNoticeData, Notification.Builder builder) {
        // The group strings here must equal those used for the summaries in showGroupNotification
        // and in the endsWith checks below, or children will not bundle under their summary. Types
        // other than "M" and "S", including null, leave the builder ungrouped but are still
        // logged.
        if (voiceNoticeData == null || voiceNoticeData.extInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        String msgType = voiceNoticeData.extInfo.msgType;

        if ("M".equals(msgType)) {
            builder.setGroup("com.eg.android.AlipayGphone.POPULAR_EVENT_GROUP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN);
            }
        } else {
            if ("S".equals(msgType)) {
                builder.setGroup("com.eg.android.AlipayGphone.DEFAULT_GROUP");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN);
                }
            }
        }
        LoggerFactory.getTraceLogger().info("NotificationGroupHelper",
                                            "Prepare notification, msgType: " + msgType);
    }

    /**
     * Cancels the group summary notification if no other notification of the group
     * is still active.
     *
     * @param notificationManager NotificationManager
     * @param msgType Notification type
     */
    public static void autoCancelGroupNotification(NotificationManager notificationManager, String msgType) {
        if (notificationManager != null && !TextUtils.isEmpty(msgType) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Only "S" and "M" map to a group; any other type returns without touching either
                // summary.
                String groupKey;
                if ("S".equals(msgType)) {
                    groupKey = "com.eg.android.AlipayGphone.DEFAULT_GROUP";
                } else if ("M".equals(msgType)) {
                    groupKey = "com.eg.android.AlipayGphone.POPULAR_EVENT_GROUP";
                } else {
                    return;
                }

                // Summary ids are skipped so a summary never counts as its own child, and the
                // first remaining entry in the group keeps the summary. Example: the active
                // entries are the default summary and one popular event child, with msgType "S".
                // The summary is skipped, the child's key ends with the popular group, so cancel
                // stays true and defaultNotificationId is cancelled.
                StatusBarNotification[] sbNotifications = notificationManager.getActiveNotifications();
                // A null array leaves the summary in place and logs nothing.
                if (sbNotifications != null) {
                    boolean cancel = true;

                    for (StatusBarNotification sbn : sbNotifications) {
                        if (sbn.getId() == defaultNotificationId || sbn.getId() == popularEventNotificationId) {
                            continue;
                        }

                        // endsWith is used because the key the system reports carries a prefix
                        // before the group name passed to setGroup.
                        if (!TextUtils.isEmpty(sbn.getGroupKey()) && sbn.getGroupKey().endsWith(groupKey)) {
                            cancel = false;
                            break;
                        }
                    }

                    if (cancel) {
                        if (groupKey.equals("com.eg.android.AlipayGphone.DEFAULT_GROUP")) {
                            notificationManager.cancel(defaultNotificationId);
                        } else if (groupKey.equals("com.eg.android.AlipayGphone.POPULAR_EVENT_GROUP")) {
                            notificationManager.cancel(popularEventNotificationId);
                        }
                        
                        LoggerFactory.getTraceLogger().info("NotificationGroupHelper",
                                                            "Cancel group notification, msgType: "
                                                                    + msgType);
                    } else {
                        LoggerFactory.getTraceLogger().info("NotificationGroupHelper",
                                                            "Update group notification, msgType: "
                                                                    + msgType);
                    }
                }
            } catch (Throwable t) {
                // Any Throwable, including a runtime error from the manager, is logged and
                // swallowed, so this method always returns normally.
                LoggerFactory.getTraceLogger().error("NotificationGroupHelper",
                                                     "process group notification auto cancel error",
                                                     t);
            }
        }
    }

    /**
     * When cancel a notification, rebuild the popular event group summary from the
     * latest remaining notification of the group.
     *
     * @param context Context
     * @param notificationManager NotificationManager
     * @param notificationId the be cancelled notification id
     * @param msgType Type of the be cancelled notification
     */
    public static void refreshGroupSummary(Context context, NotificationManager notificationManager, int notificationId, String msgType) {
        // Only "M" is handled; other types, including "S", change nothing. notificationManager
        // must be non-null here, since there is no null check. The cancelled id is also skipped in
        // the loop so it is ignored even if the active list still reports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if ("M".equals(msgType)) {
                notificationManager.cancel(notificationId);

                StatusBarNotification[] sbNotifications = notificationManager.getActiveNotifications();
                if (sbNotifications != null) {
                    Notification lastNotification = null;
                    // Starting at 0 lets any post time qualify, and >= makes a later array entry
                    // win a tie.
                    long lastPostTime = 0;

                    for (StatusBarNotification sbn : sbNotifications) {
                        if (sbn.getId() == popularEventNotificationId || sbn.getId() == notificationId) {
                            continue;
                        }

                        // Example: after cancelling one child, the remaining popular children
                        // posted at times 100 and 300 leave lastNotification as the one posted at
                        // 300, whose contentIntent the rebuilt summary takes.
                        if (sbn.getGroupKey().endsWith("com.eg.android.AlipayGphone.POPULAR_EVENT_GROUP") && sbn.getPostTime() >= lastPostTime) {
                            lastPostTime = sbn.getPostTime();
                            lastNotification = sbn.getNotification();
                        }
                    }
                    
                    // With no remaining child, the summary is neither rebuilt nor cancelled here.
                    if (lastNotification != null) {
                        Notification.Builder summaryBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, DefaultChannel.getChannelId()).setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN) : new Notification.Builder(context);
                        summaryBuilder.setGroup("com.eg.android.AlipayGphone.POPULAR_EVENT_GROUP")
                                .setSmallIcon(NotificationIconHelper.getNoticeIcon(context))
                                .setGroupSummary(true)
                                .setContentIntent(lastNotification.contentIntent)
                                .build();
                        // Reposting under the same id replaces the old summary in place.
                        notificationManager.notify(popularEventNotificationId, summaryBuilder.build());

                        LoggerFactory.getTraceLogger().info("NotificationGroupHelper",
                                                            "Update group notification behavior, msgType: "
                                                                    + msgType);
                    }
                }
            }
        }
    }

}
