/*
 * Handles the "billApp.chooseBill" JS API. It copies the count, scene code, time range and extra
 * params from the call into a Bundle and opens a native bill selection page through
 * BillSelectionService. The scene code picks both the page and the reply path: codes ending in
 * "_CHOOSE_BILL" go to the common page with BillCommonSelectionCallback, and every other code goes
 * to the regular page with BillSelectionCallback. Each callback keeps the bridge context and
 * answers the H5 call when selection finishes.
 */
package com.alipay.mobile.bill.home.jsplugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.bill.home.MicroServiceUtil;
import com.alipay.mobile.bill.home.service.BillSelectionService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 *
 * JS 插件 请求调起页面
 */
public class BillSelectionH5Plugin extends H5SimplePlugin {

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("billApp.chooseBill");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        LogCatUtil.info("billApp.chooseBill", "handle event");
        if ("billApp.chooseBill".equals(action)) {
            BillSelectionService BillSelectionService = MicroServiceUtil.a(BillSelectionService.class);
            LogCatUtil.info("billApp.chooseBill", "start choose bill");
            if (BillSelectionService != null) {
                LogCatUtil.info("billApp.chooseBill", "call service open select page method");

                Bundle bundle = new Bundle();
                JSONObject jsResult = event.getParam();
                // When params are null this stays empty and the regular page opens with an empty
                // Bundle; a missing scene code also leads to the regular page.
                String sceneCode = "";
                if (jsResult != null) {
                    try {

                        // getLongValue stores an absent numeric value as 0.
                        bundle.putLong(BillSelectionService.PARAM_COUNT_KEY,
                                jsResult.getLongValue(BillSelectionService.PARAM_COUNT_KEY));
                        sceneCode = jsResult.getString(BillSelectionService.PARAM_SCENE_CODE_KEY);
                        bundle.putString(BillSelectionService.PARAM_SCENE_CODE_KEY, sceneCode);

                        bundle.putLong(BillSelectionService.PARAM_START_TIME_KEY, jsResult.getLongValue(BillSelectionService.PARAM_START_TIME_KEY));
                        bundle.putLong(BillSelectionService.PARAM_END_TIME_KEY, jsResult.getLongValue(BillSelectionService.PARAM_END_TIME_KEY));
                        bundle.putString(BillSelectionService.PARAM_PARAMS_KEY,jsResult.getString(BillSelectionService.PARAM_PARAMS_KEY));
                    } catch (Exception e) {
                        LogCatUtil.error("BILL_HOME", "json value from js plugin error!");
                        // Any error while reading params ends the call with no page and an
                        // invalid-param error result.
                        context.sendError(event, H5Event.Error.INVALID_PARAM);
                        return true;
                    }
                }
                // For example, "X_CHOOSE_BILL" opens the common page, while "CHOOSE_BILL_X" or
                // null opens the regular one.
                if (StringUtils.isNotEmpty(sceneCode) && sceneCode.endsWith("_CHOOSE_BILL")) {
                    BillCommonSelectionCallback callback = new BillCommonSelectionCallback(this, context);
                    BillSelectionService.openCommonSelectPage(bundle, callback);
                } else {
                    BillSelectionCallback callback = new BillSelectionCallback(this, context);
                    BillSelectionService.openSelectPage(bundle, callback);
                }
            } else {
                // Without the service, no page opens and nothing is sent back; only a monitor
                // event is reported.
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BILL", "BILL_HIDE_DATE_FAIL",
                        "", null);
            }
        }

        // Every event is claimed as handled, including calls that got no reply.
        return true;
    }

}
