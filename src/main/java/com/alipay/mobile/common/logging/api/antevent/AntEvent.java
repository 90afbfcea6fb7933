package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One event of the event log: an event id, a business type, a logger level and extra
 * parameters, made with its {@link Builder} and written by {@link #send()} through
 * android.util.Log, as the other logs are.
 */
public class AntEvent {

    private static final String TAG = "AntEvent";

    private String eventID;
    private String bizType;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public String getEventID() {
        return eventID;
    }

    public String getBizType() {
        return bizType;
    }

    public int getLoggerLevel() {
        return loggerLevel;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void send() {
        Log.i(TAG, toString());
    }

    @Override
    public String toString() {
        return "AntEvent{eventID=" + eventID + ", bizType=" + bizType + ", loggerLevel=" + loggerLevel
                + ", extParams=" + extParams + "}";
    }

    public static class Builder {

        private final AntEvent event = new AntEvent();

        public Builder setEventID(String eventID) {
            event.eventID = eventID;
            return this;
        }

        public Builder setBizType(String bizType) {
            event.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            event.loggerLevel = loggerLevel;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            event.extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return event;
        }
    }
}
