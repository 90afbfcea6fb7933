/*
 * Measures how long the push service has been alive. recordServiceStartTime stores the
 * boot-relative clock in the private "AliveReport" preferences, and getAliveTimeBundle later
 * subtracts that value from the current clock and returns the difference in milliseconds as a
 * string. The record call must come first: until it has stored a positive value, the getter
 * returns null.
 */
package com.alipay.pushsdk.push.alive;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.util.log.LogUtil;

public class AliveReportUtils {
    public static Bundle getAliveTimeBundle(){
        Bundle bundle = null;
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        if(null != context) {
            SharedPreferences prefs = context.getSharedPreferences("AliveReport", Context.MODE_PRIVATE);
            long startTime = prefs.getLong("serviceStartTime", 0);
            // A missing key reads as 0, so no bundle is built and null is returned. For example, a
            // start of 5000 and a current clock of 65000 give "60000".
            if (startTime > 0) {
                long lastRestartTime = SystemClock.elapsedRealtime();

                long duration = lastRestartTime - startTime;
                String aliveTime = duration + "";

                LoggerFactory.getTraceLogger().info("AliveReportUtils", "aliveTime = " + aliveTime); // print aliveTime to trace log file

                bundle = new Bundle();
                bundle.putString("PushAliveTime", aliveTime);
            }
        }
        return bundle;
    }

    public static void recordServiceStartTime(Context context){
        if(null != context){
            try {
                SharedPreferences prefs = context.getSharedPreferences("AliveReport", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("serviceStartTime", SystemClock.elapsedRealtime());
                // commit writes synchronously, and any failure from the preferences is logged
                // rather than thrown to the caller.
                editor.commit();
            }catch (Throwable throwable){
                LogUtil.printErr(throwable);
            }
        }
    }
}
