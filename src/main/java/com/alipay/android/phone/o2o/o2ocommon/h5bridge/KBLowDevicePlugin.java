/*
 * Answers the isLowEndDevice bridge action with a result key holding the device check, then defers
 * to the base class for the return value and filter setup.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class KBLowDevicePlugin extends H5SimplePlugin {
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if ("isLowEndDevice".equals(action)) {
            context.sendBridgeResult("result", AlipayUtils.isLowEndDevice());
        }
        // The reply is already sent by this point, and the return value comes from the base class
        // for every action.
        return super.handleEvent(event, context);
    }
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("isLowEndDevice");
    }
}
