/*
 * Carries one bridge call (function name, client id, message type, params, callback and
 * keep-callback flag) to the web view; the fields are copied once from a Builder whose defaults
 * fill in anything the caller leaves unset.
 */
package com.alipay.android.cashier.h5container.framework.event;

import org.json.JSONObject;

public class H5Event {
    public String funcName;
    public String clientId;
    public H5CallBack callback;
    public String msgType;
    public boolean keepCallback;
    public JSONObject params;

    public static enum Error {
        NONE, NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN
    }

    private H5Event(Builder builder) {
        funcName = builder.funcName;
        clientId = builder.clientId;
        callback = builder.callback;
        msgType = builder.msgType;
        keepCallback = builder.keepCallback;
        params = builder.params;
    }

    public static class Builder {
        /**
         * The default id comes from the current millis, so two builders made in the same
         * millisecond get equal ids.
         */
        public String clientId = "native_" + System.currentTimeMillis();
        public boolean keepCallback = false;
        public String msgType = "call";
        public String funcName;
        private H5CallBack callback;
        public JSONObject params;

        public final H5Event build() {
            return new H5Event(this);
        }
    }
}
