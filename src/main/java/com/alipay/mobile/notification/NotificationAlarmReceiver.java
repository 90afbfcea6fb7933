/*
 * Posts a local notification when an alarm broadcast with the notification action arrives, but
 * only while no user is logged in. onReceive hands its arguments to the aspect center through a
 * NotificationAlarmReceiverClosure, whose run calls handleAlarmIntent. That method checks the
 * context, intent and action, then moves the work to a normal-priority executor. There it checks
 * the login state, reads an enable flag and quiet hours from a JSON config, and builds a
 * notification whose click intent goes to ClickPushReceiver. isInQuietHours decides whether the
 * current time falls in the configured window, including windows that wrap past midnight.
 */
package com.alipay.mobile.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.lang.reflect.Field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NotificationAlarmReceiver extends BroadcastReceiver {
    /**
     * Built once when the class loads and reused for every broadcast.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_JOIN_POINT;

    static {
        Factory factory = new Factory("NotificationAlarmReceiver.java", NotificationAlarmReceiver.class);
        ON_RECEIVE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.notification.NotificationAlarmReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 35);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Runs the handler through the aspect center, which invokes the closure
        JoinPoint point = Factory.makeJP(ON_RECEIVE_JOIN_POINT, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // Slot order matters: the closure casts element 0 to the receiver, 1 to the context and 2
        // to the intent.
        Object[] os = {this, context, intent, point};
        center.doAspect(new NotificationAlarmReceiverClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * The three guards run on the calling thread; each failure is logged and returns with nothing
     * posted.
     */
    static final void handleAlarmIntent(NotificationAlarmReceiver receiver, final Context context, final Intent intent) {
        if (context == null) {
            LoggerFactory.getTraceLogger().error("LocalNotification", "context == null");
            return;
        }
        if (intent == null) {
            LoggerFactory.getTraceLogger().error("LocalNotification", "intent == null");
            return;
        }
        if (!"com.alipay.mobile.notification".equals(intent.getAction())) {
            LoggerFactory.getTraceLogger().error("LocalNotification", "!NotificationConstants.NOTIFICATION_ACTION.equals(intent.getAction())");
            return;
        }

        // If the scheduling service is missing, the broadcast is dropped with no log entry.
        TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (null != service) {
            service.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                @Override
                public void run() {
                    // Any exception in the task, including reflection failures while finding the
                    // icons, is logged here and no notification is posted.
                    try {
                        LoggerFactory.getTraceLogger().info("LocalNotification", "receive broadcast : com.alipay.mobile.notification");
                        final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                        if (microApplicationContext != null) {
                            AuthService authService = (AuthService) microApplicationContext.findServiceByInterface(AuthService.class.getName());
                            if (null != authService) {
                                UserInfo currentUser = authService.getLastLoginedUserInfo();
                                // The notification is only for the logged-out state: a last user
                                // with a non-null id means nothing happens.
                                if (null == currentUser || null == currentUser.getUserId()) {
                                    ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
                                    if (configService != null) {
                                        String notificationConfig = configService.getConfig("android_push_notification_config_v2");
                                        if (!TextUtils.isEmpty(notificationConfig)) {
                                            JSONObject json = JSONObject.parseObject(notificationConfig);
                                            if (json != null) {
                                                String enableStr = json.getString("enable");
                                                // The flag must be exactly the string true; any
                                                // other value, or a missing key, disables the
                                                // notification.
                                                if (!TextUtils.isEmpty(enableStr) && enableStr.equals("true")) {
                                                    // The defaults give a quiet window from 23:00 to
                                                    // 08:00. If startHour parses but endHour fails, the
                                                    // parsed start is kept and the end stays 8. A
                                                    // missing key makes parseInt throw, which is caught
                                                    // below.
                                                    int startHour = 23;
                                                    int endHour = 8;
                                                    try {
                                                        startHour = Integer.parseInt(json.getString("startHour"));
                                                        endHour = Integer.parseInt(json.getString("endHour"));
                                                    } catch (Throwable e) {
                                                        LoggerFactory.getTraceLogger().error("LocalNotification", e);
                                                    }
                                                    // Alarms that fall inside the window are dropped,
                                                    // not postponed; nothing in this method reschedules
                                                    // them.
                                                    if (isInQuietHours(startHour, endHour)) {
                                                        LoggerFactory.getTraceLogger().info("LocalNotification", "invalid time not alarm");
                                                        return;
                                                    }
                                                    // Prepare action intent
                                                    Intent resultIntent = new Intent(context, ClickPushReceiver.class);
                                                    resultIntent.setAction("com.alipay.mobile.notify.click");
                                                    // The request code is the current time in seconds
                                                    // cut to an int, so pending intents made in
                                                    // different seconds do not replace each other.
                                                    // FLAG_UPDATE_CURRENT only refreshes one made in the
                                                    // same second.
                                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() / 1000), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                    // Prepare icon
                                                    Class<?> drawablesClass = Class.forName(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName() + ".R$drawable");
                                                    // Icons are found by reflection on the app's
                                                    // generated drawable class; a missing class or field
                                                    // throws and ends the task through the outer catch.
                                                    Field pushIconField = drawablesClass.getDeclaredField("appicon_push");
                                                    Field mainIconField = drawablesClass.getDeclaredField("appicon");
                                                    BitmapDrawable drawable = null;
                                                    try {
                                                        // A push icon that is missing or inaccessible leaves
                                                        // drawable null. One that is not a BitmapDrawable
                                                        // throws ClassCastException, which falls through to
                                                        // the outer catch.
                                                        drawable = (BitmapDrawable) context.getResources().getDrawable((Integer) pushIconField.get(null));
                                                    } catch (Resources.NotFoundException e) {
                                                        LoggerFactory.getTraceLogger().error("LocalNotification", e.toString());
                                                    } catch (IllegalAccessException e) {
                                                        LoggerFactory.getTraceLogger().error("LocalNotification", e.toString());
                                                    }
                                                    Bitmap bit = null;
                                                    if (drawable != null) {
                                                        bit = drawable.getBitmap();
                                                    }
                                                    // Prepare message
                                                    if (intent != null && intent.getExtras() != null) {
                                                        // firstMessage wins; otherMessage is used only when
                                                        // firstMessage is null or empty, and nothing is
                                                        // posted when both are.
                                                        String message = intent.getExtras().getString("firstMessage");
                                                        if (TextUtils.isEmpty(message)) {
                                                            message = intent.getExtras().getString("otherMessage");
                                                        }
                                                        String title = intent.getExtras().getString("title");
                                                        LoggerFactory.getTraceLogger().info("LocalNotification", "message" + message);
                                                        if (!TextUtils.isEmpty(message)) {
                                                            String localNotifyId = intent.getExtras().getString("msg_id");
                                                            // Instantiate builder
                                                            Notification.Builder builder = new Notification.Builder(context);
                                                            // The small icon starts as the main app icon; the
                                                            // push icon is swapped in below only if its bitmap
                                                            // loaded.
                                                            builder
                                                                .setSmallIcon((Integer) mainIconField.get(null))
                                                                .setTicker(message)
                                                                .setContentTitle(title)
                                                                .setContentText(message)
                                                                .setContentIntent(pendingIntent)
                                                                .setNumber(1);
                                                            // android 8.0及以上时创建默认channel
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                                builder.setChannelId(DefaultChannel.getChannelId());
                                                            }
                                                            Notification notification = builder.build();
                                                            // Use the push icon when it could be loaded
                                                            if (bit != null) {
                                                                // Uses the push icon only when its bitmap was
                                                                // obtained above; otherwise the icon set on the
                                                                // builder is left untouched.
                                                                notification.icon = (Integer) pushIconField.get(null);
                                                            }
                                                            // Auto-cancel lets a tap dismiss the notification,
                                                            // and the content intent is set again on the built
                                                            // object to match the builder.
                                                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                                            // The notification is then posted under the fixed id
                                                            // 1, so a newer local notification replaces one
                                                            // still showing.
                                                            notification.contentIntent = pendingIntent;
                                                            // Send notification
                                                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
                                                            NotificationLogger.logClick("localNotification","notifyPush");
                                                            // Local notify id save
                                                            SharedPreferences preferences = context.getSharedPreferences("hasNotify", Context.MODE_PRIVATE);
                                                            // Records the message id as notified in the
                                                            // hasNotify preferences with the value true, written
                                                            // synchronously by commit.
                                                            if (preferences != null) {
                                                                SharedPreferences.Editor editor = preferences
                                                                    .edit();
                                                                if (editor != null) {
                                                                    editor.putString(localNotifyId, "true").commit();
                                                                }
                                                                LoggerFactory.getTraceLogger().info("LocalNotification", "putBoolean:" + localNotifyId + "true");
                                                            }
                                                            LoggerFactory.getTraceLogger().info("LocalNotification", "notify user to login");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("LocalNotification", e.toString());
                    }
                }
            });
        }
    }

    /**
     * Returns true when the current time lies in the window from quietStartHour to quietEndHour,
     * each taken at minute 0 of the current day with the seconds copied from now. Equal hours
     * count as a wrapping window and so mark the whole day quiet.
     */
    public static boolean isInQuietHours(int quietStartHour, int quietEndHour) {
        long now = System.currentTimeMillis();
        Time curTime = new Time();
        curTime.set(now);
        Time startTime = new Time();
        startTime.set(now);
        startTime.hour = quietStartHour;
        startTime.minute = 0;
        Time endTime = new Time();
        endTime.set(now);
        endTime.hour = quietEndHour;
        endTime.minute = 0;
        // A start that is not before the end means the window crosses midnight. Example with 23
        // and 8: start is today 23:00 and end is today 08:00.
        if (!startTime.before(endTime)) {
            // Times like (22:00 - 07:00)
            startTime.set(startTime.toMillis(true) - DateUtils.DAY_IN_MILLIS);
            // At 03:00, start has just moved to yesterday 23:00, and 03:00 lies between that and
            // today 08:00, so the result is true.
            if (!curTime.before(startTime) && !curTime.after(endTime)) {
                return true;
            }
            // Covers the evening part. At 23:30 the check above fails because it is after 08:00,
            // start returns to today 23:00, and 23:30 is not before it, so the result is true; at
            // 12:00 it is false.
            startTime.set(startTime.toMillis(true) + DateUtils.DAY_IN_MILLIS);
            return !curTime.before(startTime);
        } else {
            // Times like (08:00 - 20:00)
            if (curTime.before(startTime)) {
                // For a same-day window such as 8 to 20, the result is true from start to end and
                // false before or after.
                return false;
            }
            if (curTime.after(endTime)) {
                return false;
            }
            return true;
        }
    }
}
