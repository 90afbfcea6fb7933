package com.alipay.mobile.nebulaengine.facade;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;

/**
 * Dispatches a NebulaX JS API call in the container: the call goes as an event to its page's node
 * and up the tree to the plugins (and the bridge extensions joined through them) that registered
 * the API; their answer goes to the call's response helper.
 */
public class NXDispatchHelper {

    private static final String TAG = "NebulaXEngine:DispatchHelper";

    /**
     * True when a plugin intercepted or handled the call; false when its node is not one of the
     * container's or nothing handled it. The last argument is given false by its one caller and
     * changes nothing here.
     */
    public static boolean dispatch(BridgeContext bridgeContext, final BridgeResponseHelper responseHelper, boolean unused) {
        if (bridgeContext == null || !(bridgeContext.getNode() instanceof H5CoreNode)) {
            NXLogger.w(TAG, "dispatch without a container node: " + bridgeContext);
            return false;
        }
        H5Event event = new H5Event.Builder()
                .action(bridgeContext.getName())
                .param(bridgeContext.getParams() == null ? new JSONObject() : bridgeContext.getParams())
                .target((H5CoreNode) bridgeContext.getNode())
                .build();
        return H5CoreTarget.dispatch(event, new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject data, boolean keepCallback) {
                if (responseHelper == null) {
                    return false;
                }
                return keepCallback ? responseHelper.sendBridgeResultWithCallbackKept(data)
                        : responseHelper.sendBridgeResult(data);
            }
        });
    }
}
