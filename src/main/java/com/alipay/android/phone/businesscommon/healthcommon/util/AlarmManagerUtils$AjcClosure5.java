/*
 * Carries the daily repeating non-waking alarm that setAlarmEveryDay sets below API 19, so that it
 * can be handed to AliAspectCenter.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AlarmManagerUtils$AjcClosure5 extends AroundClosure {
    public AlarmManagerUtils$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 3 holds the one-day repeat interval and slot 4 the PendingIntent. Slot 5, the
        // JoinPoint, is not read.
        AlarmManagerUtils.scheduleRepeating((AlarmManager) state[0], Conversions.intValue(state[1]), Conversions.longValue(state[2]), Conversions.longValue(state[3]), (PendingIntent) state[4]);
        return null;
    }
}
