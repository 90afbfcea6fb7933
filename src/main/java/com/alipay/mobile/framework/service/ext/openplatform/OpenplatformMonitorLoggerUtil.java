package com.alipay.mobile.framework.service.ext.openplatform;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor reports of the app center: a failed answer of the server to the query of the stages'
 * names by language, with its result code and message.
 */
public class OpenplatformMonitorLoggerUtil {

    private static final String BIZ_NAME = "OPENPLATFORM";

    public static void LOG_RPC_LANGUAGE_ERROR(String resultCode, String resultMsg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resultCode", resultCode);
        params.put("resultMsg", resultMsg);
        LoggerFactory.getMonitorLogger().mtBizReport(BIZ_NAME, "RPC_LANGUAGE_ERROR", resultCode, params);
    }
}
