package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * One call or notification that travels through the container: a JS API call from a page, or an
 * event that native code sends to the plugins of a node (page, session, service).
 */
public class H5Event {

    /** The bridge error codes a plugin answers a call with. */
    public enum Error {
        NONE(0, "none"),
        NOT_FOUND(1, "not implemented"),
        INVALID_PARAM(2, "invalid parameter"),
        UNKNOWN_ERROR(3, "unknown error"),
        FORBIDDEN(4, "forbidden");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static final String TYPE_CALL = "call";
    public static final String TYPE_CALLBACK = "callback";

    private String action;
    private JSONObject param;
    private H5CoreNode target;
    private String id;
    private String type;
    private boolean keepCallback;
    private String eventSource;
    private boolean dispatcherOnWorkerThread;
    private boolean canceled;
    private long timestamp;
    private Object extra;
    private H5BridgeContext bridgeContext;

    public H5Event() {
        this.timestamp = System.currentTimeMillis();
    }

    public H5Event(String action) {
        this();
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    public void setTarget(H5CoreNode target) {
        this.target = target;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public boolean isDispatcherOnWorkerThread() {
        return dispatcherOnWorkerThread;
    }

    public void setDispatcherOnWorkerThread(boolean dispatcherOnWorkerThread) {
        this.dispatcherOnWorkerThread = dispatcherOnWorkerThread;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public H5BridgeContext getBridgeContext() {
        return bridgeContext;
    }

    public void setBridgeContext(H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Stops the event: the dispatcher hands it to no further plugin. */
    public void cancel() {
        this.canceled = true;
    }

    /** The activity of the page the event belongs to, or null when the target has none. */
    public Activity getActivity() {
        H5CoreNode node = target;
        while (node != null) {
            if (node instanceof H5Page) {
                H5Context h5Context = ((H5Page) node).getContext();
                Context context = h5Context == null ? null : h5Context.getContext();
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
            node = node.getParent();
        }
        return null;
    }

    /** The page the event targets, or the nearest page above the target. */
    public H5Page getH5page() {
        H5CoreNode node = target;
        while (node != null) {
            if (node instanceof H5Page) {
                return (H5Page) node;
            }
            node = node.getParent();
        }
        return null;
    }

    @Override
    public String toString() {
        return "H5Event{action=" + action + ", id=" + id + ", type=" + type + ", param=" + param + "}";
    }

    public static class Builder {
        private final H5Event event = new H5Event();

        public Builder action(String action) {
            event.action = action;
            return this;
        }

        public Builder param(JSONObject param) {
            event.param = param;
            return this;
        }

        public Builder target(H5CoreNode target) {
            event.target = target;
            return this;
        }

        public Builder id(String id) {
            event.id = id;
            return this;
        }

        public Builder type(String type) {
            event.type = type;
            return this;
        }

        public Builder keepCallback(boolean keepCallback) {
            event.keepCallback = keepCallback;
            return this;
        }

        public Builder eventSource(String eventSource) {
            event.eventSource = eventSource;
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorkerThread) {
            event.dispatcherOnWorkerThread = onWorkerThread;
            return this;
        }

        public Builder extra(Object extra) {
            event.extra = extra;
            return this;
        }

        public H5Event build() {
            if (event.param == null) {
                event.param = new JSONObject();
            }
            return event;
        }
    }
}
