package com.alipay.mobile.framework.service.ext.phonecashier;

import org.json.JSONObject;

/**
 * Result of a wearable-device request: the result object on success, or the error code, a
 * message to show and the result object (may be null) on failure.
 */
public interface WearDeviceCallback {

    void onProcessFailed(WearDeviceErrorCode errorCode, String errorMsg, JSONObject result);

    void onProcessSuccess(JSONObject result);
}
