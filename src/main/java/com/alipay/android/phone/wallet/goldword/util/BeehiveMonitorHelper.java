package com.alipay.android.phone.wallet.goldword.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the outcome of the cashier payment, the identity check and the crowd status polling.
 */
public class BeehiveMonitorHelper {

    public static void reportPayResult(boolean success, String resultCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resultCode", resultCode);
        MtLogger.log(success ? "GW_Pay_Success" : "GW_Pay_Fail", resultCode, params);
    }

    public static void reportVerifyResult(boolean success, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        MtLogger.log(success ? "GW_Verify_Success" : "GW_Verify_Fail", code, params);
    }

    public static void reportTimeout() {
        MtLogger.logEvent("GW_Poll_Timeout");
    }
}
