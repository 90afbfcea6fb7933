package com.alipay.mobile.fortunealertsdk.dmanager.bean;

/**
 * An event of the alert data engine, told to its callback.
 */
public class AlertDataEngineEventInfo {
    public String eventType;

    public AlertDataEngineEventInfo(String eventType) {
        this.eventType = eventType;
    }
}
