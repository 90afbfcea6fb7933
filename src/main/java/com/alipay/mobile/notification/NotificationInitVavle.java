/*
 * Schedules local notification alarms, but only while no logged-in user ID is known, driven by the
 * remote config entry android_push_notification_config_v2. run checks the framework context, the
 * auth service and the config service, and stops unless the config's enable field is "true". It
 * then sets a first alarm delay hours from now, and one alarm per entry of the config array. Each
 * alarm is skipped when its flag in the hasNotify preferences already reads true. Every
 * AlarmManager.set goes through a join point and a closure handed to AliAspectCenter, and reaches
 * scheduleFirstAlarm or scheduleDailyAlarm only when that closure runs.
 */
package com.alipay.mobile.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds no instance state; everything in run is local, so separate runs share only the two static
 * join point parts and the stored flags.
 */
public class NotificationInitVavle implements Runnable {
    /**
     * Static description of the set call made for the first alarm; Factory.makeJP in run joins it
     * with the runtime target and arguments.
     */
    private static final JoinPoint.StaticPart firstAlarmPoint;
    /**
     * Static description of the set call made for each config item, joined with its runtime
     * arguments in the loop.
     */
    private static final JoinPoint.StaticPart dailyAlarmPoint;

    static {
        // Both parts come from one Factory and carry the same signature, set(int, long,
        // PendingIntent) returning void; only their last argument differs.
        Factory factory = new Factory("NotificationInitVavle.java",
                NotificationInitVavle.class);

        firstAlarmPoint = factory
                .makeSJP(
                        "method-call",
                        factory.makeMethodSig("1", "set",
                                "android.app.AlarmManager",
                                "int:long:android.app.PendingIntent",
                                "type:triggerAtMillis:operation", "", "void"),
                        113);

        dailyAlarmPoint = factory
                .makeSJP(
                        "method-call",
                        factory.makeMethodSig("1", "set",
                                "android.app.AlarmManager",
                                "int:long:android.app.PendingIntent",
                                "type:triggerAtMillis:operation", "", "void"),
                        163);
    }

    /**
     * Reached only through AjcClosure1; i is the alarm type and l the trigger time in
     * milliseconds.
     */
    static final void scheduleFirstAlarm(
            AlarmManager alarmManager, int i, long l, PendingIntent pendingIntent) {
        alarmManager.set(i, l, pendingIntent);
    }

    /**
     * Reached only through AjcClosure3, for the per-item alarms; it makes the same call as
     * scheduleFirstAlarm.
     */
    static final void scheduleDailyAlarm(
            AlarmManager alarmManager, int i, long l, PendingIntent pendingIntent) {
        alarmManager.set(i, l, pendingIntent);
    }

    @Override
    public void run() {
        try {
            // Shared by the first alarm and the config items; each language branch writes it
            // before it is put into an intent.
            String title = null;
            PendingIntent rightAwayIntent = null;
            // Each missing framework piece ends the run at once, with nothing scheduled and
            // nothing logged.
            MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (microContext == null) {
                return;
            }
            AuthService auth = (AuthService) microContext.findServiceByInterface(AuthService.class.getName());
            if (auth == null) {
                return;
            }
            UserInfo userInfo = auth.getLastLoginedUserInfo();
            // Stops when the last logged-in user has a non-empty ID. Alarms are set only when
            // there is no such user or its ID is empty.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                return;
            }
            Context context = microContext.getApplicationContext();
            if (context == null) {
                return;
            }
            ConfigService configService = (ConfigService) microContext.findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return;
            }
            String config = configService.getConfig("android_push_notification_config_v2");
            if (!TextUtils.isEmpty(config)) {
                // Malformed JSON throws here; the outer catch logs it and nothing is scheduled.
                JSONObject jsonObject = JSONObject.parseObject(config);
                if (jsonObject != null) {
                    LoggerFactory.getTraceLogger().info("LocalNotification", jsonObject.toJSONString());
                    String enable = jsonObject.getString("enable");
                    // Only the exact string "true" enables scheduling; "TRUE", "1" or a missing
                    // field leave it off.
                    if (!TextUtils.isEmpty(enable) && enable.equals("true")) {
                        NotificationLogger.logClick("localNotification", "registerPush");
                        GregorianCalendar gregorianCalendar = new GregorianCalendar();
                        // Read once and used for the first alarm and every config item.
                        int currentLanguage = LocaleHelper.getInstance().getCurrentLanguage();
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Holds one flag per alarm: key "msg" for the first alarm and "msg"+i for
                        // config item i. run only reads these flags.
                        SharedPreferences hasNotify = context.getSharedPreferences("hasNotify", Context.MODE_PRIVATE);
                        if (hasNotify != null) {
                            boolean hasNotifyBoolean = false;
                            try {
                                // A missing key defaults to "false", so the alarm is scheduled. A
                                // value stored as a non-string makes getString throw; this catch
                                // logs it and treats the flag as false.
                                hasNotifyBoolean = Boolean.parseBoolean(hasNotify.getString("msg", "false"));
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("LocalNotification", e);
                            }
                            LoggerFactory.getTraceLogger().info("LocalNotification", "hasNotify:" + hasNotifyBoolean);
                            if (!hasNotifyBoolean) {
                                LoggerFactory.getTraceLogger().info("LocalNotification", "register alarm");
                                Intent intent = new Intent(context, NotificationAlarmReceiver.class);
                                intent.setAction("com.alipay.mobile.notification");
                                String firstMessage;
                                LoggerFactory.getTraceLogger().info("LocalNotification", "CURRENT_LANGUAGE" + currentLanguage);
                                // Language IDs 1, 2 or 3 take the zh-cn text and the escaped
                                // title; any other ID, including 0 or 4, takes the en text and the
                                // English title.
                                if (currentLanguage == 1 || currentLanguage == 3 || currentLanguage == 2) {
                                    firstMessage = jsonObject.getString("zh-cn");
                                    // The loop below sets the same title for each item.
                                    title = "\u652f\u4ed8\u5b9d";
                                } else {
                                    firstMessage = jsonObject.getString("en");
                                    title = "Alipay";
                                }
                                LoggerFactory.getTraceLogger().info("LocalNotification", "firstMessage" + firstMessage);
                                intent.putExtra("firstMessage", firstMessage);
                                intent.putExtra("title", title);
                                // Matches the preference key checked above, so the receiver can
                                // tell which alarm fired.
                                intent.putExtra("msg_id", "msg");
                                long startTime;
                                // delay counts hours and comes as a string. A missing or
                                // non-numeric value throws NumberFormatException, which the outer
                                // catch logs, so the config items are skipped too.
                                int delay = Integer.parseInt(jsonObject.getString("delay"));
                                // Request code 0 with no flags: if a matching PendingIntent
                                // already exists, it is returned with its old extras.
                                rightAwayIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                                if (alarmManager != null) {
                                    // Example: delay 2 adds 2 × 3,600,000 = 7,200,000 ms to the
                                    // time captured when gregorianCalendar was created.
                                    startTime = gregorianCalendar.getTimeInMillis() + delay * 60 * 60 * 1000;
                                    // Type 1 is AlarmManager.RTC, so the trigger time is
                                    // wall-clock milliseconds. The join point records this object
                                    // as caller and alarmManager as target.
                                    JoinPoint point = Factory.makeJP(firstAlarmPoint, this, alarmManager, new Object[]{Conversions.intObject(1), Conversions.longObject(startTime), rightAwayIntent});
                                    // The closure's array repeats the join point's target and
                                    // arguments in slots 1 to 4, which is the layout
                                    // AjcClosure1.run reads back.
                                    AliAspectCenter.aspectOf().doAspect(
                                            new NotificationInitVavle$AjcClosure1(new Object[]{this, alarmManager, Conversions.intObject(1), Conversions.longObject(startTime), rightAwayIntent, point})
                                                    .linkClosureAndJoinPoint(4112));
                                }
                            }
                        }
                        // Reached whether or not the first alarm was scheduled. When hasNotify is
                        // null, the loop runs but schedules nothing.
                        JSONArray configArray = jsonObject.getJSONArray("config");
                        if (configArray != null) {
                            for (int i = 0; i < configArray.size(); i++) {
                                if (hasNotify != null) {
                                    boolean hasNotifyBoolean = false;
                                    try {
                                        hasNotifyBoolean = Boolean.parseBoolean(hasNotify.getString("msg" + i, "false"));
                                    } catch (Throwable e) {
                                        LoggerFactory.getTraceLogger().error("LocalNotification", e);
                                    }
                                    LoggerFactory.getTraceLogger().info("LocalNotification", "hasNotify:" + hasNotifyBoolean);
                                    if (!hasNotifyBoolean) {
                                        // An element that is not a JSON object throws
                                        // ClassCastException here. The outer catch then ends the
                                        // loop, and the items after it get no alarm.
                                        JSONObject item = (JSONObject) configArray.get(i);
                                        // Example: at 14:25 with delayDays 1 and hour 9, c becomes
                                        // the next day at 23:25, then 23:00:00.000 once the
                                        // minutes, seconds and milliseconds are zeroed. hour is
                                        // added, not set, so a large value rolls into a later day.
                                        int delayDays = Integer.parseInt(item.getString("delayDays"));
                                        int hour = Integer.parseInt(item.getString("hour"));
                                        // A fresh calendar for each item, taken from the current
                                        // time rather than from gregorianCalendar.
                                        Date d = new Date();
                                        Calendar c = new GregorianCalendar();
                                        c.setTime(d);
                                        c.add(Calendar.DATE, delayDays);
                                        c.add(Calendar.HOUR_OF_DAY, hour);
                                        c.set(Calendar.MINUTE, 0);
                                        c.set(Calendar.SECOND, 0);
                                        c.set(Calendar.MILLISECOND, 0);
                                        Intent intent = new Intent(context, NotificationAlarmReceiver.class);
                                        intent.setAction("com.alipay.mobile.notification");
                                        String otherMessage;
                                        LoggerFactory.getTraceLogger().info("LocalNotification", "CURRENT_LANGUAGE" + currentLanguage);
                                        if (currentLanguage == 1 || currentLanguage == 3 || currentLanguage == 2) {
                                            otherMessage = item.getString("zh-cn");
                                            title = "\u652f\u4ed8\u5b9d";
                                        } else {
                                            otherMessage = item.getString("en");
                                            title = "Alipay";
                                        }
                                        LoggerFactory.getTraceLogger().info("LocalNotification", "otherMessage" + otherMessage);
                                        // The key differs from the first alarm's "firstMessage",
                                        // so the receiver can tell the two kinds apart.
                                        intent.putExtra("otherMessage", otherMessage);
                                        intent.putExtra("title", title);
                                        // Matches the "msg"+i preference key checked at the top of
                                        // this iteration.
                                        intent.putExtra("msg_id", "msg" + i);
                                        // The request code is i + 1, so each item has its own
                                        // PendingIntent, apart from the first alarm's code 0, and
                                        // its extras are updated to the current ones.
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                        if (alarmManager != null) {
                                            // Also type 1 (RTC), so the calendar's wall-clock
                                            // milliseconds are used directly.
                                            long triggerTime = c.getTimeInMillis();
                                            JoinPoint point = Factory.makeJP(dailyAlarmPoint, this, alarmManager, new Object[]{Conversions.intObject(1), Conversions.longObject(triggerTime), pendingIntent});
                                            AliAspectCenter.aspectOf().doAspect(
                                                    new NotificationInitVavle$AjcClosure3(new Object[]{this, alarmManager, Conversions.intObject(1), Conversions.longObject(triggerTime), pendingIntent, point})
                                                            .linkClosureAndJoinPoint(4112));

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catches every Throwable, so a failure ends the run after logging. Alarms already set
            // before the failure stay scheduled.
            LoggerFactory.getTraceLogger().error("LocalNotification", e);
        }
    }
}
