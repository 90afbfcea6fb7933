package com.alipay.mobile.common.logging;

import android.util.Log;

import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.MTBizReportFilter;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

import java.util.List;
import java.util.Map;

/**
 * The monitor log written through android.util.Log.
 */
public class AndroidMonitorLogger implements MonitorLogger {

    private static final String TAG = "Monitor";

    @Override
    public void performance(PerformanceID id, Performance performance) {
        Log.i(TAG, "performance " + (id == null ? null : id.getDes()) + ": " + performance);
    }

    @Override
    public void performance(String id, Performance performance) {
        Log.i(TAG, "performance " + id + ": " + performance);
    }

    @Override
    public void exception(ExceptionID id, Throwable throwable) {
        Log.w(TAG, "exception " + (id == null ? null : id.getDes()), throwable);
    }

    @Override
    public void exception(ExceptionID id, Throwable throwable, Map<String, String> params) {
        Log.w(TAG, "exception " + (id == null ? null : id.getDes()) + " " + params, throwable);
    }

    @Override
    public void crash(ExceptionID id, Throwable throwable, Map<String, String> params) {
        Log.e(TAG, "crash " + (id == null ? null : id.getDes()) + " " + params, throwable);
    }

    @Override
    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        Map<String, String> flags = MTBizReportFilter.onBeforeReport(bizName, subName, failCode, params);
        Log.i(TAG, "mtBizReport " + bizName + " " + subName + " " + failCode + " " + params
                + (flags == null ? "" : " " + flags));
    }

    @Override
    public void keyBizTrace(String bizType, String subName, String msg, Map<String, String> params) {
        Log.i(TAG, "keyBizTrace " + bizType + " " + subName + " " + msg + " " + params);
    }

    @Override
    public void apm(String type, String subType, Throwable throwable, Map<String, String> params) {
        Log.i(TAG, "apm " + type + " " + subType + " " + params, throwable);
    }

    @Override
    public void footprint(String bizType, String param1, String param2, String param3, String param4,
                          Map<String, String> params) {
        Log.i(TAG, "footprint " + bizType + " " + param1 + " " + param2 + " " + param3 + " " + param4 + " " + params);
    }

    @Override
    public void battery(BatteryModel model) {
        Log.i(TAG, "battery " + model);
    }

    @Override
    public void dataflow(DataflowModel model) {
        Log.i(TAG, "dataflow " + model);
    }

    @Override
    public void logLink(Object node) {
        Log.i(TAG, "link " + node);
    }

    @Override
    public void startLinkTransaction(String transactionId, String linkName, String calculateRule, List<String> ruleIds) {
        Log.i(TAG, "startLinkTransaction " + transactionId + " " + linkName + " " + calculateRule + " " + ruleIds);
    }

    @Override
    public void recordLinkTransaction(String transactionId, long seq, boolean drop, Object node) {
        Log.i(TAG, "recordLinkTransaction " + transactionId + " " + seq + " " + drop + " " + node);
    }

    @Override
    public void endLinkTransaction(String transactionId) {
        Log.i(TAG, "endLinkTransaction " + transactionId);
    }

    @Override
    public void rollbackTransactioin(String transactionId) {
        Log.i(TAG, "rollbackTransaction " + transactionId);
    }
}
