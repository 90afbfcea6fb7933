/*
 * Exposes the "billApp.selectDate" JS API. It copies the time range and day flag from the call's
 * params into a Bundle and opens the native date selection page through BillDateSelectionService.
 * The reply is left to BillDateSelectionCallback, which sends the picked range back once the user
 * finishes.
 */
package com.alipay.mobile.bill.home.jsplugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.MicroServiceUtil;
import com.alipay.mobile.bill.home.service.BillDateSelectionService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class BillDateSelectionH5Plugin extends H5SimplePlugin {

    public static final String JS_API = "billApp.selectDate";

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registering the action here is what routes billApp.selectDate calls to handleEvent.
        filter.addAction(JS_API);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        LogCatUtil.info(JS_API, "handle event");
        if (JS_API.equals(action)) {
            LogCatUtil.info(JS_API, "start select date");

            // When the service cannot be found, the call is only logged, and neither a result nor
            // an error is sent to the page.
            BillDateSelectionService dateSelectionService =
                    MicroServiceUtil.a(BillDateSelectionService.class);
            if (dateSelectionService != null) {
                JSONObject params = event.getParam();
                // Null params also end the call with no page and no reply.
                if (params != null) {
                    Bundle bundle = new Bundle();
                    try {
                        // Missing times become 0. A conversion error reported as JSONException is
                        // logged, and then no page opens and an invalid-param error is sent.
                        bundle.putLong("minTime",
                                params.getLongValue("minTime"));
                        bundle.putLong("maxTime",
                                params.getLongValue("maxTime"));
                        bundle.putLong("startTime", params
                                .getLongValue("startTime"));
                        bundle.putLong("endTime", params
                                .getLongValue("endTime"));
                        
                        // An absent isDay is stored as true; false is kept only when the caller
                        // sends it explicitly.
                        Boolean isDay = params.getBoolean("isDay");
                        
                        bundle.putBoolean("isDay", isDay==null?true:isDay);

                        BillDateSelectionCallback callback =
                                new BillDateSelectionCallback(this, context);
                        dateSelectionService.openDateSelectionPage(bundle, callback);
                    } catch (JSONException e) {
                        LogCatUtil.error(JS_API, "json value error.", e);
                        context.sendError(event, H5Event.Error.INVALID_PARAM);
                    }
                }
            } else {
                LogCatUtil.error(JS_API, "get service impl return null");
            }
        }

        // Returns true for every event, so any action reaching this plugin counts as handled even
        // when nothing was sent back.
        return true;
    }
}
