package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * The container's debugging aids for development builds: the phone's state for a page being
 * debugged, answered through the bridge context.
 */
public interface H5NebulaDebugProvider {
    void getPhoneStateInfo4Debug(H5Event event, H5BridgeContext context);
}
