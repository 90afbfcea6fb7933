package com.alipay.mobile.phone.deviceauth.module;

import com.alipay.mobile.phone.deviceauth.rpc.model.DeviceRpcResponse;

/**
 * A module hands the server's next step (action and its data) back to the flow.
 */
public interface ModuleResultCallback {
    void onResult(DeviceRpcResponse response);
}
