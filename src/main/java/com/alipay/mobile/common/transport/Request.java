package com.alipay.mobile.common.transport;

import java.util.HashMap;
import java.util.Map;

/** A request of the transport: its callback, its tags and whether it was cancelled. */
public abstract class Request {

    private TransportCallback callback;
    private final Map<String, String> tags = new HashMap<String, String>();
    private volatile boolean canceled;

    public TransportCallback getCallback() {
        return callback;
    }

    public void setTransportCallback(TransportCallback callback) {
        this.callback = callback;
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    public String getTag(String key) {
        return tags.get(key);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
