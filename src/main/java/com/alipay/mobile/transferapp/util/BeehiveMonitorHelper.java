package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/** Reports how the transfer to a card went: the trade's creation and the payment, with the result code. */
public class BeehiveMonitorHelper {
    /** The code reported when there was no result at all. */
    public static final String NULL_RESULT_CODE = "null";

    public static void monitorCreateTrade(boolean success, String resultCode) {
        report(success ? "ToCardCreateTradeSuccess" : "ToCardCreateTradeFail", resultCode);
    }

    public static void monitorPay(boolean success, String resultCode) {
        report(success ? "ToCardPaySuccess" : "ToCardPayFail", resultCode);
    }

    private static void report(String key, String resultCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resultCode", resultCode);
        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_TRANSFER", key, resultCode, params);
    }
}
