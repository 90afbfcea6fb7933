/*
 * Carries the AlarmManager.cancel call that setAlarmEveryDayWakeup makes before rescheduling, so
 * that it can be handed to AliAspectCenter.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;

public class AlarmManagerUtils$AjcClosure7 extends AroundClosure {
    public AlarmManagerUtils$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is the manager and slot 1 the wakeup PendingIntent. Slot 2, the JoinPoint, is not
        // read.
        AlarmManagerUtils.cancelScheduledWakeup((AlarmManager) state[0], (PendingIntent) state[1]);
        return null;
    }
}
