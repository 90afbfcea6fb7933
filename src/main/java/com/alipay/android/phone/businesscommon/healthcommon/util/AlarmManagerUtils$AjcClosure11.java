/*
 * Carries the waking setRepeating call that setAlarmEveryDayWakeup makes below API 19, so that it
 * can be handed to AliAspectCenter.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AlarmManagerUtils$AjcClosure11 extends AroundClosure {
    public AlarmManagerUtils$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions unboxes the Integer type and the Long trigger time and interval from slots 1
        // to 3. Slot 5, the JoinPoint, is not read.
        AlarmManagerUtils.scheduleRepeatingWakeup((AlarmManager) state[0], Conversions.intValue(state[1]), Conversions.longValue(state[2]), Conversions.longValue(state[3]), (PendingIntent) state[4]);
        return null;
    }
}
