/*
 * Carries the AlarmManager.cancel call made by cancelAlarm, which serves both cancelEveryDay and
 * cancelEveryDayWakeup.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;

public class AlarmManagerUtils$AjcClosure13 extends AroundClosure {
    public AlarmManagerUtils$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is the manager and slot 1 the PendingIntent. The JoinPoint in slot 2 is not read.
        AlarmManagerUtils.cancelAlarmIntent((AlarmManager) state[0], (PendingIntent) state[1]);
        return null;
    }
}
