package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A call from native code to a page's view: the action (event) name, its parameters, and, for a
 * reply to the page's own call, the event id, whether the page's callback is kept and the type
 * ("callback").
 */
public class ViewCallContext {

    private final String action;
    private final JSONObject param;
    private final String eventId;
    private final boolean keep;
    private final String type;

    private ViewCallContext(Builder builder) {
        this.action = builder.action;
        this.param = builder.param;
        this.eventId = builder.eventId;
        this.keep = builder.keep;
        this.type = builder.type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isKeep() {
        return keep;
    }

    public String getType() {
        return type;
    }

    public static class Builder {
        private String action;
        private JSONObject param;
        private String eventId;
        private boolean keep;
        private String type;

        public Builder() {
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder param(JSONObject param) {
            this.param = param;
            return this;
        }

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder keep(boolean keep) {
            this.keep = keep;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public ViewCallContext build() {
            return new ViewCallContext(this);
        }
    }
}
