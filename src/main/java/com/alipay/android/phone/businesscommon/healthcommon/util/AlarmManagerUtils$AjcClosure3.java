/*
 * Carries the exact non-waking alarm that setAlarmEveryDay sets on API 19 and later, so that it
 * can be handed to AliAspectCenter.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AlarmManagerUtils$AjcClosure3 extends AroundClosure {
    public AlarmManagerUtils$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unboxes the alarm type from slot 1 and the trigger time from slot 2. Slot 4, the
        // JoinPoint, is not read.
        AlarmManagerUtils.scheduleExact((AlarmManager) state[0], Conversions.intValue(state[1]), Conversions.longValue(state[2]), (PendingIntent) state[3]);
        return null;
    }
}
