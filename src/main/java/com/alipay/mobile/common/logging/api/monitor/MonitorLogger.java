package com.alipay.mobile.common.logging.api.monitor;

import java.util.List;
import java.util.Map;

/**
 * The monitor log: performance, exceptions, business reports and traces, and full-link
 * transactions.
 */
public interface MonitorLogger {

    void performance(PerformanceID id, Performance performance);

    void performance(String id, Performance performance);

    void exception(ExceptionID id, Throwable throwable);

    void exception(ExceptionID id, Throwable throwable, Map<String, String> params);

    void crash(ExceptionID id, Throwable throwable, Map<String, String> params);

    void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params);

    void keyBizTrace(String bizType, String subName, String msg, Map<String, String> params);

    void apm(String type, String subType, Throwable throwable, Map<String, String> params);

    void footprint(String bizType, String param1, String param2, String param3, String param4,
                   Map<String, String> params);

    void battery(BatteryModel model);

    void dataflow(DataflowModel model);

    void logLink(Object node);

    void startLinkTransaction(String transactionId, String linkName, String calculateRule, List<String> ruleIds);

    void recordLinkTransaction(String transactionId, long seq, boolean drop, Object node);

    void endLinkTransaction(String transactionId);

    void rollbackTransactioin(String transactionId);
}
