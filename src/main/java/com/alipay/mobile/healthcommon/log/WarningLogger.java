/*
 * Sends a warning both as a monitor business report and as an MdapLogger event, with parameters
 * mirrored into both. For types with a cap in countLimits, commit keeps a per-type day stamp and
 * count in process-private preferences. Reports past the cap are dropped for the rest of that day.
 */
package com.alipay.mobile.healthcommon.log;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.stepcounter.APProcessPrivateSP;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WarningLogger {

    private Context context;
    private String type;
    private String errorCode;

    private Map<String,String> extras;
    private MdapLogger mdapLogger;

    private static final long ONE_DAY_MILLIS =  TimeUnit.DAYS.toMillis(1);
    /**
     * Holds the daily cap for each type, and each constructor writes the same two entries. A type
     * absent here gets limit 0, which means no cap.
     */
    private static final Map<String,Integer> countLimits = new HashMap<>();

    private WarningLogger putExtra(String key, Object value) {
        if(extras==null){
            extras = new HashMap<>();
        }
        String strValue = (value != null ? value.toString() : "");
        extras.put(key,strValue);
        return this;
    }

    public WarningLogger(Context context, String type, String errorCode) {
        countLimits.put("get_step_error",5);
        countLimits.put("deprecated_error",5);
        this.context = context;
        this.type = type;
        this.errorCode = errorCode;
        mdapLogger = new MdapLogger(type);
    }

    public final WarningLogger addParam(String key, Object value) {
        putExtra(key,value);
        mdapLogger.addExtParam(key,value);
        return this;
    }

    public final void commit() {
        int limit = countLimits.containsKey(type) ? countLimits.get(type) : 0;
        if(limit>0){
            long stepTime = APProcessPrivateSP.getLong2(context,"mtbiz_step_time_"+type);
            // Counts days from the epoch in UTC, not local time, so the window turns over at UTC
            // midnight.
            long today = System.currentTimeMillis()/ONE_DAY_MILLIS;
            long count;
            if(stepTime==today){
                long stepCount = APProcessPrivateSP.getLong2(this.context,"mtbiz_step_count_"+type);
                if(stepCount<0){
                    stepCount = 0;
                }else if(stepCount>=limit){
                    LoggerFactory.getTraceLogger().warn("WarningLogger","commit refused by count "+stepCount);
                    return; //refuse
                }
                stepCount++;
                APProcessPrivateSP.putLong(context,"mtbiz_step_count_"+type,stepCount);
                count = stepCount;
            }else{
                // The first commit of a new day restarts the count at 1.
                APProcessPrivateSP.putLong(context,"mtbiz_step_time_"+type,today);
                APProcessPrivateSP.putLong(context,"mtbiz_step_count_"+type,1L);
                count = 1L;
            }

            LoggerFactory.getTraceLogger().warn("WarningLogger","commit permitted by count "+count);
        }

        // This also makes extras non-null before the report, even when no parameter was added.
        putExtra("deviceInfo",MdapLogger.getDeviceTag());
        LoggerFactory.getMonitorLogger().mtBizReport("mtbiz_pedometer", type, errorCode, extras);

        mdapLogger.addExtParam("errorCode",errorCode);
        mdapLogger.report();
    }
}
