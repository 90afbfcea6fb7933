package com.alipay.mobile.nebulax.kernel.track;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked event of a node: its track id, when it happened (elapsed realtime), its attributes
 * and, for the report, the time of the event before it.
 */
public abstract class Event {

    private String trackId;
    private final long timestamp;
    private long lastEventTs;
    private Map<String, String> attrData;

    protected Event(long timestamp) {
        this.timestamp = timestamp;
    }

    protected Event() {
        this(SystemClock.elapsedRealtime());
    }

    public String getTrackId() {
        return trackId;
    }

    public Event setTrackId(TrackId trackId) {
        this.trackId = trackId == null ? null : trackId.value();
        return this;
    }

    public Event setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getLastEventTs() {
        return lastEventTs;
    }

    public void setLastEventTs(long lastEventTs) {
        this.lastEventTs = lastEventTs;
    }

    public Map<String, String> getAttrData() {
        return attrData;
    }

    public Event putAttr(String key, Object value) {
        if (attrData == null) {
            attrData = new HashMap<>();
        }
        attrData.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    /** The key of the event in a log line: its track id. */
    public String getKey() {
        return trackId;
    }

    /** The value of the event in a log line. */
    public abstract String getValue();

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        if (attrData != null) {
            map.putAll(attrData);
        }
        map.put("trackId", trackId);
        map.put("timestamp", String.valueOf(timestamp));
        map.put("value", getValue());
        return map;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + trackId + "@" + timestamp + ", " + getValue() + "}";
    }

    /** A moment. */
    public static class Stub extends Event {
        public Stub(long timestamp) {
            super(timestamp);
        }

        @Override
        public String getValue() {
            return String.valueOf(getTimestamp());
        }
    }

    /** A duration in milliseconds. */
    public static class Cost extends Event {
        private final long cost;

        public Cost(long cost) {
            this.cost = cost;
        }

        public long getCost() {
            return cost;
        }

        @Override
        public String getValue() {
            return String.valueOf(cost);
        }
    }

    /** A failure that the runtime recovered from. */
    public static class Error extends Event {
        private final String reason;

        public Error(String reason) {
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }

        @Override
        public String getValue() {
            return reason;
        }
    }

    /** A failure that stopped an app, with its failure code. */
    public static class Fatal extends Error {
        private final String failCode;

        public Fatal(TrackId trackId, String reason, String failCode) {
            super(reason);
            this.failCode = failCode;
            setTrackId(trackId);
        }

        public Fatal(TrackId trackId, String reason, String type, String failCode) {
            this(trackId, reason, failCode);
            putAttr("type", type);
        }

        public String getFailCode() {
            return failCode;
        }
    }

    /** Something a page or engine did: its type and a parameter. */
    public static class Behavior extends Event {
        private String type;
        private String param;

        public Behavior(String trackId) {
            setTrackId(trackId);
        }

        public String getType() {
            return type;
        }

        public Behavior setType(String type) {
            this.type = type;
            return this;
        }

        public String getParam() {
            return param;
        }

        public Behavior setParam(String param) {
            this.param = param;
            return this;
        }

        @Override
        public Behavior putAttr(String key, Object value) {
            super.putAttr(key, value);
            return this;
        }

        @Override
        public String getValue() {
            return param;
        }
    }
}
