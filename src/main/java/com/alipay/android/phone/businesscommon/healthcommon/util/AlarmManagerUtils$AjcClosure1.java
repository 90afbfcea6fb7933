/*
 * Carries the deferred AlarmManager.cancel call from setAlarmEveryDay so that it can be handed to
 * AliAspectCenter.
 */
package com.alipay.android.phone.businesscommon.healthcommon.util;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;

public class AlarmManagerUtils$AjcClosure1 extends AroundClosure {
    public AlarmManagerUtils$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the manager and PendingIntent from slots 0 and 1. The JoinPoint in slot 2 is not
        // used here.
        AlarmManagerUtils.cancelScheduled((AlarmManager) state[0], (PendingIntent) state[1]);
        return null;
    }
}
