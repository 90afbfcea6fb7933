/*
 * Wraps each config item's AlarmManager.set call as an AspectJ around closure, so that the call
 * happens only when the aspect runs it.
 */
package com.alipay.mobile.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NotificationInitVavle$AjcClosure3 extends AroundClosure{

	public NotificationInitVavle$AjcClosure3(Object args[]) {
          super(args);
      }

      @Override
      public Object run(Object[] args) {
          // Arguments come from the constructor's array, not from the run parameter: slot 1 holds
          // the AlarmManager, 2 the type, 3 the trigger time and 4 the PendingIntent; the result
          // is always null.
          Object[] state = (Object[])this.state;
          Object obj1 = null;
          Object[] ajc$args = (Object[])state;
          AlarmManager ajc_this = ((AlarmManager)ajc$args[1]);
          int _type = Conversions.intValue(ajc$args[2]);
          long triggerAtTime = Conversions.longValue(ajc$args[3]);
          PendingIntent operation = (PendingIntent)ajc$args[4];
		NotificationInitVavle.scheduleDailyAlarm(ajc_this, _type, triggerAtTime, operation);
          return obj1;
      }
}
