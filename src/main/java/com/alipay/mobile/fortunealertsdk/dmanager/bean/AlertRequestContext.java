package com.alipay.mobile.fortunealertsdk.dmanager.bean;

import com.alipay.mobile.fortunealertsdk.dmanager.util.TimingData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One fetch of the alert cards: which template, why (refreshScene, refreshType), which cards,
 * the RPC to use and the times logged on the way.
 */
public class AlertRequestContext {
    public String templateName;
    public int refreshScene;
    public String refreshType;
    public String clientTraceId = String.valueOf(System.currentTimeMillis());
    public String operationType;
    public String specificOperationType;
    public List<String> originCardTypeIdList;
    public List<String> rpcReturnedCardTypeIdList;
    public Map<String, String> ext = new HashMap<String, String>();
    private final TimingData alertTimeLog = new TimingData();

    public AlertRequestContext() {
        alertTimeLog.timestamps.put("start", System.currentTimeMillis());
    }

    /**
     * A copy for a follow-up request: same template, scene, cards and RPC, a new time log.
     */
    public AlertRequestContext(AlertRequestContext other) {
        this();
        if (other != null) {
            templateName = other.templateName;
            refreshScene = other.refreshScene;
            refreshType = other.refreshType;
            clientTraceId = other.clientTraceId;
            operationType = other.operationType;
            specificOperationType = other.specificOperationType;
            originCardTypeIdList = other.originCardTypeIdList;
            ext.putAll(other.ext);
        }
    }

    public void logTime(String mark) {
        alertTimeLog.timestamps.put(mark, System.currentTimeMillis());
    }

    public TimingData getAlertTimeLog() {
        return alertTimeLog;
    }

    @Override
    public String toString() {
        return "AlertRequestContext{templateName='" + templateName + "', refreshScene=" + refreshScene
                + ", refreshType='" + refreshType + "', clientTraceId='" + clientTraceId + "'}";
    }
}
