/*
 * Routes UI-library logging calls to the platform LoggerFactory. Plain messages go to the trace
 * logger, business reports to the monitor logger, and user actions to the behaviour logger as
 * Behavor events.
 */
package com.alipay.mobile.apiexecutor.impl;

import com.alipay.mobile.antui.excutor.LoggerExecutor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;
import java.util.Set;

public class LoggerExecutorImp implements LoggerExecutor {

    @Override
    public void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void mtBizReport(String bizID, String url) {
        // Every report is filed under the "AntUILogger" name with no extra parameters.
        LoggerFactory.getMonitorLogger().mtBizReport("AntUILogger", bizID, url, null);
    }


    @Override
    public void eventBehavor(String userCase, String seedId) {
        // Short form: blank params and no extras, so the event carries only the use case and seed
        // ID.
        eventBehavor(userCase, seedId, "", "", "", null);
    }

    @Override
    public void eventBehavor(String userCase, String seedId, String param1, String param2,
            String param3, Map extParam) {
        Behavor behavor = new Behavor();
        // Every event is marked with the "common" behaviour pro.
        behavor.setBehaviourPro("common");
        behavor.setUserCaseID(userCase);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        // 扩展参数
        if (extParam != null && extParam.size() > 0) {
            // Keys and values are cast to String, so a map holding a non-String entry throws
            // ClassCastException when that entry is reached.
            Set<String> set = (Set<String>) extParam.keySet();
            for(String key : set) {
                String value = (String) extParam.get(key);
                behavor.addExtParam(key, value);
            }
        }
        // event型日志级别设置为2
        behavor.setLoggerLevel(2);

        LoggerFactory.getBehavorLogger().event("event", behavor);
    }
}
