/*
 * Handles one reading from the step sensor for APAlarmProcessor. It rejects values below 0 or
 * above ConfigModel.maxSensorSteps. For an accepted value, when no step record is stored yet, it
 * saves the value as an "alipay" APStepInfo, flushes it and logs a "firstStart" event with the
 * process startup details. Every accepted value commits an "APAlarmProcessor" event with
 * processor.reason.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.SensorEvent;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.MdapLogger;
import com.alipay.mobile.monitor.api.MonitorFactory;

import java.util.Map;

final class SensorEventHandler implements Runnable {
    final APAlarmProcessor processor;
    final SensorEvent event;

    SensorEventHandler(APAlarmProcessor processor, SensorEvent event) {
        this.processor = processor;
        this.event = event;
    }

    @Override
    public final void run() {
        LoggerFactory.getTraceLogger().info("PedoMeter", "APAlarmProcessor onSensorChanged : " + event.values[0]);
        // The upper bound is strict: a value equal to maxSensorSteps is accepted, while -1 or
        // anything above the limit is rejected.
        if ((event.values[0] > ConfigModel.maxSensorSteps) || (event.values[0] < 0.0f)) {
        	// 超出上限或为负数， 不认为这种计步是有效的
            LoggerFactory.getTraceLogger().error("PedoMeter", "APAlarmProcessor onSensorChanged probably not a real value" + event.values[0]);
        } else {
        	// 计步是有效的
            MdapLogger loggerMap = new MdapLogger("APAlarmProcessor");
            // The first-record block runs only while no last record exists.
            if (CommonUtils.getLastRecord(processor.context) == null) {
                // The float reading is truncated, so 1234.9 becomes 1234.
                int newSteps = (int) event.values[0];
                long currentTime = System.currentTimeMillis();

                APStepInfo stepInfo = new APStepInfo("alipay", newSteps, currentTime);
                APExtStepManager.getInstance(processor.context).addStepInfo(stepInfo);

                // Flushes at once rather than leaving the first record buffered.
                APExtStepManager.getInstance(processor.context).flush();

                // 获取启动原因， 并上报
                Map<String, String> bootReasonMap = LoggerFactory.getProcessInfo().getStartupReason();
                // Empty defaults keep the log fields filled when no startup map is available; a
                // key missing from a present map still yields null.
                String bootComp = "";
                String bootAction = "";
                String bootToString = "";
                String bootReason = "";
                if (bootReasonMap != null) {
                    bootComp = bootReasonMap.get("ComponentName");
                    bootAction = bootReasonMap.get("ActionName");
                    bootToString = bootReasonMap.get("toString");
                    bootReason = bootReasonMap.get("RecordType");
                }
                // Compared with the current time to report whether the process was launched on the
                // same day.
                long mLaunchStartTime = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime();
                boolean sameToday;
                sameToday = CommonUtils.isSameDay(mLaunchStartTime, currentTime);
                new MdapLogger("firstStart").add("reason", processor.reason).add("comp", bootComp).add("action", bootAction)
                        .add("record", bootReason).add("SensorSteps", Integer.valueOf(newSteps))
                        .add("toString", bootToString).add("processStartToday", sameToday).commit();

                // Time and sensor value are added only for the first record; the type below is
                // added for every accepted reading.
                loggerMap.add("time", Long.valueOf(currentTime)).add("SensorSteps", Integer.valueOf(newSteps));
            }

            loggerMap.add("type", processor.reason).commit();
        }
    }
}
