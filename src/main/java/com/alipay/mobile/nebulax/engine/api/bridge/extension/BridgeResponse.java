package com.alipay.mobile.nebulax.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of a bridge extension to a JS API call, as the JSON the page's callback gets: a
 * success, an error (code and message), a named value or a JSON object of its own.
 */
public class BridgeResponse<T> {

    public static final BridgeResponse SUCCESS = new NamedValue("success", true);
    public static final BridgeResponse INVALID_PARAM = new Error(2, "invalid parameter");
    public static final BridgeResponse UNKNOWN_ERROR = new Error(3, "unknown error");
    public static final BridgeResponse FORBIDDEN = new Error(4, "forbidden");

    private final T data;

    public BridgeResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /** The JSON the page's callback gets. */
    public JSONObject get() {
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        JSONObject json = new JSONObject();
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    /** A failed call: {"error": code, "errorMessage": message}. */
    public static class Error extends BridgeResponse<JSONObject> {

        private final int errorCode;
        private final String errorMessage;

        public Error(int errorCode, String errorMessage) {
            super(null);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public JSONObject get() {
            JSONObject json = new JSONObject();
            json.put("error", errorCode);
            json.put("errorMessage", errorMessage);
            return json;
        }
    }

    /** One named value: {name: value}. */
    public static class NamedValue extends BridgeResponse<Object> {

        private final String name;

        public NamedValue(String name, Object value) {
            super(value);
            this.name = name;
        }

        @Override
        public JSONObject get() {
            JSONObject json = new JSONObject();
            json.put(name, getData());
            return json;
        }
    }
}
