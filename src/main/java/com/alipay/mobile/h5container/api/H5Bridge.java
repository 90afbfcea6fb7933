package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** The page's bridge between its script and native code. */
public interface H5Bridge {

    /** Hands a call of the page's script to the plugins. */
    void sendToNative(H5Event event, H5BridgeContext bridgeContext);

    void sendToNative(H5Event event);

    /** Sends an event (or the answer to a call) to the page's script. */
    void sendToWeb(H5Event event);

    void sendToWeb(String action, JSONObject param, H5CallBack callback);

    void sendDataWarpToWeb(String action, JSONObject param, H5CallBack callback);

    /** Logs one bridge event (a call, an answer, a failure) of the page for monitoring. */
    void monitorBridgeLog(String eventName, JSONObject bridgeDetail, String h5PageIdentity);

    void onRelease();
}
