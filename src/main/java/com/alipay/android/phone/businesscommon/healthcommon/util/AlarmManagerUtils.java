/*
 * Schedules and cancels two daily broadcasts of one action: a non-waking one at 00:15 when
 * ConfigModel.useSoftwareAlarm is set, and a waking one at 00:10 when ConfigModel.useHardwareAlarm
 * is set. Each set method first cancels the alarm for its PendingIntent and then schedules the
 * next occurrence, exact on API 19 and later and repeating daily before that. No AlarmManager
 * method is called inline: each call's arguments and a JoinPoint go into an AroundClosure passed
 * to AliAspectCenter.doAspect, and the closure's run method calls back into one of the static
 * forwarders here. The two PendingIntents differ in request code, so each can be cancelled alone.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.ConfigModel;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class AlarmManagerUtils {
    /**
     * These static descriptions of the intercepted AlarmManager call sites are built once in the
     * static initializer. Factory.makeJP combines one of them with the target manager and the
     * arguments into the JoinPoint stored as the last element of the matching closure's state.
     */
    private static final JoinPoint.StaticPart cancelDailyJoinPoint;
    private static final JoinPoint.StaticPart cancelIntentJoinPoint;
    private static final JoinPoint.StaticPart cancelWakeupJoinPoint;
    private static final JoinPoint.StaticPart setExactDailyJoinPoint;
    private static final JoinPoint.StaticPart setExactWakeupJoinPoint;
    private static final JoinPoint.StaticPart setRepeatingDailyJoinPoint;
    private static final JoinPoint.StaticPart setRepeatingWakeupJoinPoint;

    // The following static finals are invoked by the aspect closures to perform the actual AlarmManager call
    static final void scheduleRepeating(AlarmManager manager, int alarmType, long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure5.run with the arguments packed in
        // setAlarmEveryDay's branch for devices below API 19.
        manager.setRepeating(alarmType, triggerAtMillis, intervalMillis, operation);
    }

    static final void scheduleExact(AlarmManager manager, int alarmType, long triggerAtMillis, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure3.run for the non-waking alarm on API 19 and
        // later.
        manager.setExact(alarmType, triggerAtMillis, operation);
    }

    static final void cancelScheduled(AlarmManager manager, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure1.run, the first step of setAlarmEveryDay.
        manager.cancel(operation);
    }

    private static long nextDayMillis(long milli) {
        // Keeps milli while it is still ahead of the clock; otherwise it moves milli exactly one
        // day (86,400,000 ms) later. For example, at 10:00 a target of 00:15 today has already
        // passed and becomes 00:15 tomorrow, while at 00:05 the same target is kept as it is. Only
        // one day is added, which covers callers that pass a time from earlier the same day.
        return milli > System.currentTimeMillis() ? milli : milli + 86400000;
    }

    /**
     * Replaces the 00:15 alarm. The old alarm is always cancelled, and a new one is set only if
     * ConfigModel.useSoftwareAlarm is true, so calling this with the flag off just clears the
     * alarm. Any Throwable thrown inside is logged under the PedoMeter tag and not rethrown.
     */
    public static void setAlarmEveryDay(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, giving 00:15 today.
            // Seconds and milliseconds keep their current values.
            calendar.set(11, 0);
            calendar.set(12, 15);
            // One PendingIntent is built and used for both the cancel and the set, so both steps
            // refer to the same alarm.
            PendingIntent createDailyIntent = createDailyIntent(context);
            // AlarmManager calls are routed through AliAspectCenter so the aspect can intercept them
            JoinPoint cancelJoinPoint = Factory.makeJP(cancelDailyJoinPoint, (Object) null, alarmManager, createDailyIntent);
            // The state order (manager, PendingIntent, JoinPoint) matches the slots
            // AlarmManagerUtils$AjcClosure1.run reads. This cancel runs before the flag check, so
            // it happens even when no new alarm follows.
            AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure1(new Object[]{alarmManager, createDailyIntent, cancelJoinPoint}).linkClosureAndJoinPoint(16));
            if (ConfigModel.useSoftwareAlarm) {
                // setExact exists only from API 19. Newer devices get one exact alarm that does
                // not repeat by itself, and older ones get setRepeating with a one-day interval.
                if (Build.VERSION.SDK_INT >= 19) {
                    long triggerAtMillis = nextDayMillis(calendar.getTimeInMillis());
                    // Type 1 is AlarmManager.RTC, a wall-clock alarm that does not wake the
                    // device. The array order (manager, type, time, intent, JoinPoint) must match
                    // what AlarmManagerUtils$AjcClosure3.run unpacks.
                    JoinPoint setJoinPoint = Factory.makeJP(setExactDailyJoinPoint, (Object) null, alarmManager, new Object[]{Conversions.intObject(1), Conversions.longObject(triggerAtMillis), createDailyIntent});
                    AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure3(new Object[]{alarmManager, Conversions.intObject(1), Conversions.longObject(triggerAtMillis), createDailyIntent, setJoinPoint}).linkClosureAndJoinPoint(16));
                } else {
                    long triggerAtMillis = nextDayMillis(calendar.getTimeInMillis());
                    // Uses the same trigger time, with the 86,400,000 ms interval placed in slot
                    // 3, which AlarmManagerUtils$AjcClosure5.run reads as the repeat interval.
                    JoinPoint setJoinPoint = Factory.makeJP(setRepeatingDailyJoinPoint, (Object) null, alarmManager, new Object[]{Conversions.intObject(1), Conversions.longObject(triggerAtMillis), Conversions.longObject(86400000L), createDailyIntent});
                    AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure5(new Object[]{alarmManager, Conversions.intObject(1), Conversions.longObject(triggerAtMillis), Conversions.longObject(86400000L), createDailyIntent, setJoinPoint}).linkClosureAndJoinPoint(16));
                }
            }
            LoggerFactory.getTraceLogger().info("PedoMeter", "setAlarmEveryDay : 0/15 useSoftwareAlarm : " + ConfigModel.useSoftwareAlarm);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "setAlarmEveryDay", e);
        }
    }

    /**
     * Rebuilds a PendingIntent equal to the one setAlarmEveryDay schedules (same action, request
     * code 2), so the cancel matches the scheduled 00:15 alarm. Unlike the set methods, this path
     * catches no exceptions.
     */
    public static void cancelEveryDay(Context context) {
        cancelAlarm(context, createDailyIntent(context));
    }

    /**
     * The cancel path shared by both daily intents. It goes through AlarmManagerUtils$AjcClosure13
     * and cancelIntentJoinPoint, not through the closures that the set methods use.
     */
    private static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        JoinPoint joinPoint = Factory.makeJP(cancelIntentJoinPoint, (Object) null, alarmManager, pendingIntent);
        AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure13(new Object[]{alarmManager, pendingIntent, joinPoint}).linkClosureAndJoinPoint(16));
    }

    static final void scheduleRepeatingWakeup(AlarmManager manager, int alarmType, long triggerAtMillis, long intervalMillis, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure11.run for the waking repeating alarm below API
        // 19.
        manager.setRepeating(alarmType, triggerAtMillis, intervalMillis, operation);
    }

    static final void scheduleExactWakeup(AlarmManager manager, int alarmType, long triggerAtMillis, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure9.run for the waking exact alarm on API 19 and
        // later.
        manager.setExact(alarmType, triggerAtMillis, operation);
    }

    static final void cancelScheduledWakeup(AlarmManager manager, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure7.run, the first step of setAlarmEveryDayWakeup.
        manager.cancel(operation);
    }

    /**
     * Follows the same sequence as setAlarmEveryDay, but at 00:10, with the wakeup PendingIntent
     * and gated by ConfigModel.useHardwareAlarm. Any Throwable is again logged and swallowed.
     */
    public static void setAlarmEveryDayWakeup(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(System.currentTimeMillis());
            // Sets hour 0 and minute 10 of today. This is five minutes before the non-waking
            // alarm.
            instance.set(11, 0);
            instance.set(12, 10);
            PendingIntent createWakeupIntent = createWakeupIntent(context);
            JoinPoint cancelJoinPoint = Factory.makeJP(cancelWakeupJoinPoint, (Object) null, alarmManager, createWakeupIntent);
            AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure7(new Object[]{alarmManager, createWakeupIntent, cancelJoinPoint}).linkClosureAndJoinPoint(16));
            if (ConfigModel.useHardwareAlarm) {
                if (Build.VERSION.SDK_INT >= 19) {
                    long triggerAtMillis = nextDayMillis(instance.getTimeInMillis());
                    // Type 0 is AlarmManager.RTC_WAKEUP, which wakes the device at the trigger
                    // time. The array order must match AlarmManagerUtils$AjcClosure9.run.
                    JoinPoint setJoinPoint = Factory.makeJP(setExactWakeupJoinPoint, (Object) null, alarmManager, new Object[]{Conversions.intObject(0), Conversions.longObject(triggerAtMillis), createWakeupIntent});
                    AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure9(new Object[]{alarmManager, Conversions.intObject(0), Conversions.longObject(triggerAtMillis), createWakeupIntent, setJoinPoint}).linkClosureAndJoinPoint(16));
                } else {
                    long triggerAtMillis = nextDayMillis(instance.getTimeInMillis());
                    // Places the one-day interval in slot 3, as AlarmManagerUtils$AjcClosure11.run
                    // expects.
                    JoinPoint setJoinPoint = Factory.makeJP(setRepeatingWakeupJoinPoint, (Object) null, alarmManager, new Object[]{Conversions.intObject(0), Conversions.longObject(triggerAtMillis), Conversions.longObject(86400000L), createWakeupIntent});
                    AliAspectCenter.aspectOf().doAspect(new AlarmManagerUtils$AjcClosure11(new Object[]{alarmManager, Conversions.intObject(0), Conversions.longObject(triggerAtMillis), Conversions.longObject(86400000L), createWakeupIntent, setJoinPoint}).linkClosureAndJoinPoint(16));
                }
            }
            LoggerFactory.getTraceLogger().info("PedoMeter", "setAlarmEveryDayWakeup : 0/10 useHardwareAlarm : " + ConfigModel.useHardwareAlarm);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "setAlarmEveryDayWakeup", e);
        }
    }

    static final void cancelAlarmIntent(AlarmManager manager, PendingIntent operation) {
        // Called from AlarmManagerUtils$AjcClosure13.run for both cancelEveryDay and
        // cancelEveryDayWakeup.
        manager.cancel(operation);
    }

    public static void cancelEveryDayWakeup(Context context) {
        // Request code 3 matches the PendingIntent that setAlarmEveryDayWakeup schedules, so only
        // the 00:10 alarm is removed.
        cancelAlarm(context, createWakeupIntent(context));
    }

    private static PendingIntent createDailyIntent(Context context) {
        Intent intent = new Intent("com.alipay.mobile.healthcommon.broadcast.TIME_TO_COUNT_STEP");
        intent.putExtra("alarmType", 0);
        // Request code 2 keeps this PendingIntent apart from the wakeup one, because intents that
        // differ only in extras count as the same PendingIntent. 268435456 is
        // PendingIntent.FLAG_UPDATE_CURRENT, so an existing match takes the alarmType 0 extra.
        return PendingIntent.getBroadcast(context, 2, intent, 268435456);
    }

    private static PendingIntent createWakeupIntent(Context context) {
        Intent intent = new Intent("com.alipay.mobile.healthcommon.broadcast.TIME_TO_COUNT_STEP");
        intent.putExtra("alarmType", 1);
        // Uses the same action as the daily intent, with request code 3 and the extra alarmType 1,
        // so a receiver can tell the two broadcasts apart.
        return PendingIntent.getBroadcast(context, 3, intent, 268435456);
    }

    static {
        // Runs once at class load, before any method can read the fields. Three entries describe
        // AlarmManager.cancel, two describe setExact and two describe setRepeating, each given by
        // name, parameter types and names, and return type.
        Factory factory = new Factory("AlarmManagerUtils.java", AlarmManagerUtils.class);
        cancelDailyJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "cancel", "android.app.AlarmManager", "android.app.PendingIntent", "operation", "", "void"), 34);
        setExactDailyJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "setExact", "android.app.AlarmManager", "int:long:android.app.PendingIntent", "type:triggerAtMillis:operation", "", "void"), 39);
        setRepeatingDailyJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "setRepeating", "android.app.AlarmManager", "int:long:long:android.app.PendingIntent", "type:triggerAtMillis:intervalMillis:operation", "", "void"), 41);
        cancelWakeupJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "cancel", "android.app.AlarmManager", "android.app.PendingIntent", "operation", "", "void"), 67);
        setExactWakeupJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "setExact", "android.app.AlarmManager", "int:long:android.app.PendingIntent", "type:triggerAtMillis:operation", "", "void"), 72);
        setRepeatingWakeupJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "setRepeating", "android.app.AlarmManager", "int:long:long:android.app.PendingIntent", "type:triggerAtMillis:intervalMillis:operation", "", "void"), 74);
        // This is the description that cancelAlarm uses for both of the public cancel methods.
        cancelIntentJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "cancel", "android.app.AlarmManager", "android.app.PendingIntent", "operation", "", "void"), 98);
    }
}
