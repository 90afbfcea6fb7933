/*
 * Turns the H5 JSAPI call requestDisallowInterceptTouchEvent into an event-bus message. onPrepare
 * registers that one action with the filter. interceptEvent reads the disallowIntercept and
 * viewTag params, wraps them in a ChannelState and posts it under the requestDisallowIntercept
 * topic. Events with any other action are returned unconsumed.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * H5拦截事件
 */
public class H5InterceptTouchEventPlugin extends H5SimplePlugin {


    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        LoggerFactory.getTraceLogger().debug("H5InterceptTouchEventPlugin", "get event " + event.getAction() + ", params " + event.getParam());
        boolean consumed = false;
        // Only this action is marked as handled; every other action returns false.
        if ("requestDisallowInterceptTouchEvent".equals(event.getAction())){
            JSONObject params = event.getParam();
            String disallowIntercept = params.getString("disallowIntercept");
            String tag = params.getString("viewTag");
            // Only a case-insensitive "true" gives true, so "TRUE" gives true, while "1", "yes" or
            // a missing param (null) give false.
            boolean disallowInterceptBool = "true".equalsIgnoreCase(disallowIntercept);
            EventBusManager.getInstance().post(new ChannelState(disallowInterceptBool,tag),"requestDisallowIntercept");
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("requestDisallowInterceptTouchEvent");
    }
}
