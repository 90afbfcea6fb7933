/*
 * Routes the adapter's logging calls to the host framework's logger factory. Diagnostic messages
 * go to the trace logger at the matching level, while behavior feedback is packed into a Behavor
 * record and sent to the behavior logger. Each method fetches its logger from the factory on every
 * call, and the class keeps no state.
 */
package com.lorrezo.android.o2oadapter.impl.log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

public class O2OLogImpl extends O2OLog {

    public O2OLogImpl() {
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public  void debug(String tag, String msg){
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void error(String tag, String msg){
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable){
        LoggerFactory.getTraceLogger().error(tag, msg,throwable);
    }

    @Override
    public void error(String tag, Throwable throwable){
        LoggerFactory.getTraceLogger().error(tag, throwable);
    }

    @Override
    public  String getExceptionMsg(Throwable throwable){
        return LogCatLog.getExceptionMsg(throwable);
    }

    @Override
    public  void info(String tag, String msg){
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void onUserBehaviorFeedback(String param1,String param2,String param3,Map<String,String> extra,String spm) {
        Behavor behavor = new Behavor();
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.setSeedID(spm);
        // A null extra map is skipped; entries are added in the map's iteration order.
        if(extra != null){
            for(Map.Entry<String, String> entry : extra.entrySet()){
                behavor.addExtParam(entry.getKey(),entry.getValue());
            }
        }
        // Matching is case-insensitive with the literal on the left, so a null spm matches nothing
        // and falls through to the warning; for example "adclose" is logged as a click, the same
        // as "AdClick", while "AdShow" logs a page open.
        if("AdClick".equalsIgnoreCase(spm)){
            LoggerFactory.getBehavorLogger().click(behavor);
        }else if("AdShow".equalsIgnoreCase(spm)){
            LoggerFactory.getBehavorLogger().openPage(behavor);
        }else if("AdClose".equalsIgnoreCase(spm)){
            LoggerFactory.getBehavorLogger().click(behavor);
        }else{
            // Unknown types only produce a warning; the built record is not logged.
            LoggerFactory.getTraceLogger().warn("MerchantAdvertisement", "Not supportive behaior:"+spm);
        }
    }

    @Override
    public  void printError(String tag, Throwable throwable){
        LoggerFactory.getTraceLogger().print(tag, throwable);
    }

    @Override
    public  void printInfo(String tag, String msg){
        LoggerFactory.getTraceLogger().print(tag, msg);
    }

    @Override
    public  void printStackTraceAndMore(Throwable throwable){
        // Logs the throwable at error level under the fixed tag StackTrace.
        LoggerFactory.getTraceLogger().error("StackTrace", throwable);
    }

    @Override
    public void verbose(String tag, String msg){
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    @Override
    public  void warn(String tag, String msg){
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public  void warn(String tag, Throwable throwable){
        LoggerFactory.getTraceLogger().warn(tag, throwable);
    }
}
