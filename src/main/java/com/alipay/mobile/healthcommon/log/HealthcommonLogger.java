/*
 * Sends pedometer diagnostics to the logging framework: a first-start report built from the
 * process startup reason, step counter errors, and RPC counts as behavior events. Errors 1 and 4
 * also pass through WarningLogger, which caps them per day.
 */
package com.alipay.mobile.healthcommon.log;

import android.content.Context;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.api.MonitorFactory;

import java.util.Map;

public class HealthcommonLogger {

    public static void logFirstStart(int steps, long launchTime, String reason) {
        Map<String, String> bundle = LoggerFactory.getProcessInfo().getStartupReason();

        String component = "";
        String action = "";
        String record = "";
        String intentString = "";
        // Without a startup-reason map the four fields stay empty. A missing key yields null,
        // which MdapLogger.addExtParam turns into an empty string.
        if (bundle != null) {
            component = bundle.get("ComponentName");
            action = bundle.get("ActionName");

            intentString = bundle.get("toString");
            record = bundle.get("RecordType");
        }

        long activityTime = MonitorFactory.getTimestampInfo().getProcessCurrentLaunchNaturalTime();
        // Holds the result of CommonUtils.isSameDay for the process launch time and launchTime.
        boolean todayStart = CommonUtils.isSameDay(activityTime,launchTime);

        new MdapLogger("firstStart")
                .addExtParam("reason", reason)
                .addExtParam("comp", component)
                .addExtParam("action", action)
                .addExtParam("record", record)
                .addExtParam("steps",steps)
                .addExtParam("toString",intentString)
                .addExtParam("processStartToday",todayStart)
                .report();
    }

    public static void logStepCounterError(Context ctx,int error,String reason) {
        switch (error) {
            case 1:
            case 4:
                // Moves the code into the 2000 range, so error 1 reports as "2001" and error 4 as
                // "2004". Every error, listed or not, still reaches the behavior event below.
                WarningLogger warning = new WarningLogger(ctx,"deprecated_error",String.valueOf(error+2000));
                warning.addParam("errorMsg",reason);
                warning.commit();
                break;
            default:
        }

        logBehavorEvent("stepcounter",String.valueOf(error),reason,null);
    }

    private static void logBehavorEvent(String seedId,String param1, String param2,String param3) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(seedId);
        behavor.setUserCaseID("APHealth");
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void logRpcCount(boolean pedometer,int localCount,int pushCount){
        // Stringifies all three values, so true, 3 and 5 become "true", "3" and "5".
        logBehavorEvent("rpccount",String.valueOf(pedometer),String.valueOf(localCount),String.valueOf(pushCount));
    }
}
