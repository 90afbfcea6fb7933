package com.alipay.mobile.tinyappcommon.utils.error;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/** Answers a tiny app's JS API call with an error code and the container's message for it. */
public class TinyAppErrorUtils {

    public static void sendError(H5BridgeContext bridgeContext, int error) {
        if (bridgeContext == null) {
            return;
        }
        String message = "error " + error;
        for (H5Event.Error known : H5Event.Error.values()) {
            if (known.getCode() == error) {
                message = known.getMessage();
            }
        }
        bridgeContext.sendError(error, message);
    }
}
