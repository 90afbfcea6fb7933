package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

/**
 * One part of the O2O JS bridge. H5PluginRoute registers each part's actions and hands an action
 * to the first part that supports it.
 */
public interface O2OJSPlugin {

    boolean supportAction(String action);

    /** Returns whether the event was handled. */
    boolean handleEvent(H5Event event, H5BridgeContext context);

    void register(H5EventFilter filter);

    void onRelease();
}
