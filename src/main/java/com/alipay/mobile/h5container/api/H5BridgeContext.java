package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/** The way back to the caller of one JS API call. */
public interface H5BridgeContext {

    boolean sendBridgeResult(JSONObject data);

    boolean sendBridgeResult(String key, Object value);

    /** Answers and keeps the page's callback, so more answers may follow. */
    boolean sendBridgeResultWithCallbackKept(JSONObject data);

    boolean sendBridgeResultWithCallbackKept(String key, Object value);

    boolean sendSuccess();

    boolean sendError(H5Event event, H5Event.Error error);

    boolean sendError(int error, String errorMessage);

    /** Answers that the caller has no right to the API it called. */
    boolean sendNoRigHtToInvoke();

    /** Sends an event of native code to the page, its answer going to callback. */
    void sendToWeb(String action, JSONObject param, H5CallBack callback);

    String getId();

    boolean useSync();

    /** The activity of the calling page, when the context knows it. */
    Activity getActivity();
}
