/*
 * Receives the result of the H5 add-payment page and, on success or errorCode "1", switches the
 * registered InputPasswordActivity to the plain enable flow by calling goOpenPayment2. The
 * activity is held in a static field that it sets while showing the add-payment entry and clears
 * in goOpenPayment2. With no activity registered, the event is still consumed but changes nothing.
 */
package com.alipay.mobile.onsitepay9.payer;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.onsitepay9.utils.DebugLog;

/**
 * JSAPI: ospAddPaymentResultEvent
 */
public class H5OspAddPaymentResultEventPlugin extends H5SimplePlugin {

    /**
     * Static, so it is shared by all plugin instances; null means no screen is waiting for a
     * result.
     */
    private static InputPasswordActivity inputPasswordActivity;

    public static void setInputPasswordActivity(InputPasswordActivity activity) {
        inputPasswordActivity = activity;
    }


    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        DebugLog.debug("H5OspAddPaymentResultEventPlugin", "get event " + event.getAction() + ", params " + event.getParam());
        boolean consumed = false;
        if ("ospAddPaymentResultEvent".equals(event.getAction())){
            if (inputPasswordActivity != null) {
                JSONObject params = event.getParam();
                String result = params.getString("result");
                String errorCode = params.getString("errorCode");
                // A result of "success" is checked first, and errorCode "1" leads to the same
                // call; any other pair, e.g. result "fail" with errorCode "2", leaves the screen
                // as it is.
                if ("success".equalsIgnoreCase(result)) {
                    inputPasswordActivity.goOpenPayment2();
                } else if ("1".equalsIgnoreCase(errorCode)) {
                    inputPasswordActivity.goOpenPayment2();
                }
            }
            // Consumed even when no activity is registered, so this action is always treated as
            // handled here.
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("ospAddPaymentResultEvent");
    }
}
