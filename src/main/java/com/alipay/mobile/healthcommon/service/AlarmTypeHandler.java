/*
 * Handles one alarm broadcast. It reads the "alarmType" extra and re-arms the first alarm for type
 * 0 or the second for type 1. It then turns the type into a start reason through
 * AlarmReceiver.access$7800, starts APAlarmProcessor with it and logs that reason.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.healthcommon.util.AlarmManagerUtils;
import com.alipay.mobile.healthcommon.log.MdapLogger;
import com.alipay.mobile.healthcommon.stepcounter.APAlarmProcessor;

final class AlarmTypeHandler implements Runnable {
    final AlarmReceiver receiver;
    final Intent intent;
    final Context context;

    AlarmTypeHandler(AlarmReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
    	// 获取 alarmType
        int alarmType = intent.getIntExtra("alarmType", -1);

        // 重新设置下一次的 alarm
        if (alarmType == 0) {
            // Re-arming comes first, so the next alarm is set even if the processing below fails.
            AlarmManagerUtils.rescheduleFirstAlarm(context);
        } else if (alarmType == 1) {
            AlarmManagerUtils.rescheduleSecondAlarm(context);
        }

        // 按 alarmType 得到启动原因， 交给 APAlarmProcessor 处理
        String startReason = AlarmReceiver.access$7800(alarmType);
        // This also runs for an unknown type such as the default -1, where no alarm was re-armed.
        APAlarmProcessor.getInstance(context).start(startReason);

        //log
        new MdapLogger("AlarmReceiver").add("type", startReason).commit();
    }
}
