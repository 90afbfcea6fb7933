package com.alipay.android.phone.wear;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wear.ble.BLEClientAction;
import com.alipay.android.phone.wear.ble.BLEMsg;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/**
 * Answers a page's sendBleMsg once: success (with the device's frame as "readHex" when there is one),
 * or SmartWearH5Plugin's error form.
 */
public class H5BLEClientAction implements BLEClientAction {

    final H5BridgeContext context;

    public H5BLEClientAction(H5BridgeContext context) {
        this.context = context;
    }

    @Override
    public void handleResponse(BLEMsg bleMsg) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        if (bleMsg != null) {
            result.put("readHex", SmartWearH5Plugin.bytes2HexStr(bleMsg.toByteArray()));
        }
        context.sendBridgeResult(result);
    }

    @Override
    public void handleError(Throwable throwable) {
        SmartWearH5Plugin.sendError(context, 17, String.valueOf(throwable.getMessage()));
    }
}
