package com.alipay.mobile.nebula.basebridge;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * A bridge context whose answers all go through sendBack: a subclass says where an answer goes
 * (the page's script, another process, a native caller).
 */
public abstract class H5BaseBridgeContext implements H5BridgeContext {

    private static final String TAG = "H5BaseBridgeContext";

    protected H5Bridge bridge;
    protected String id;

    /** Delivers one answer; keepCallback keeps the caller's callback for more answers. */
    public abstract boolean sendBack(JSONObject data, boolean keepCallback);

    @Override
    public boolean sendBridgeResult(JSONObject data) {
        return sendBack(data, false);
    }

    @Override
    public boolean sendBridgeResult(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return sendBack(data, false);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(JSONObject data) {
        return sendBack(data, true);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return sendBack(data, true);
    }

    @Override
    public boolean sendSuccess() {
        JSONObject data = new JSONObject();
        data.put("success", true);
        return sendBack(data, false);
    }

    @Override
    public boolean sendError(H5Event event, H5Event.Error error) {
        if (error == null) {
            error = H5Event.Error.UNKNOWN_ERROR;
        }
        H5Log.w(TAG, "sendError " + error + " to " + (event == null ? null : event.getAction()));
        return sendError(error.getCode(), error.getMessage());
    }

    @Override
    public boolean sendError(int error, String errorMessage) {
        JSONObject data = new JSONObject();
        data.put("error", error);
        data.put("errorMessage", errorMessage);
        return sendBack(data, false);
    }

    @Override
    public boolean sendNoRigHtToInvoke() {
        return sendError(H5Event.Error.FORBIDDEN.getCode(), "no right to invoke");
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        if (bridge == null) {
            H5Log.w(TAG, "no bridge to send " + action);
            return;
        }
        bridge.sendToWeb(action, param, callback);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean useSync() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
