/*
 * Handles one alarm broadcast: it re-arms the daily alarm named by the alarmType extra, starts the
 * step sensor read under a matching label, and reports that label to the log.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.healthcommon.util.AlarmManagerUtils;
import com.alipay.mobile.healthcommon.log.MdapLogger;
import com.alipay.mobile.healthcommon.stepcounter.APAlarmProcessor;

final class AlarmProcessRunnable implements Runnable {
    final AlarmReceiver receiver;
    final Intent intent;
    final Context context;

    AlarmProcessRunnable(AlarmReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        int alarmType = intent.getIntExtra("alarmType", -1);
        if (alarmType == 0) {
            AlarmManagerUtils.setAlarmEveryDay(context);
        } else if (alarmType == 1) {
            AlarmManagerUtils.setAlarmEveryDayWakeup(context);
        }
        // Type 2 re-arms nothing. Any other value, including -1 for a missing extra, also re-arms
        // nothing and leaves this empty, but the sensor read still starts.
        String type = "";
        if (alarmType == 0) {
            type = "alarm_no_wakeup";
        } else if (alarmType == 1) {
            type = "alarm_wakeup";
        } else if (alarmType == 2) {
            type = "account_sync";
        }
        APAlarmProcessor.getInstance(context).start(type);
        new MdapLogger("AlarmReceiver").addExtParam("type", type).report();
    }
}
