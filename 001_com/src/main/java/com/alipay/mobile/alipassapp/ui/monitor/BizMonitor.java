package com.alipay.mobile.alipassapp.ui.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/** Reports a failure of a pass business (named by its case, with a numeric code and its details) to the monitor log. */
public final class BizMonitor {
    private BizMonitor() {
    }

    public static void reportError(String caseId, int code, Map<String, String> params) {
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_ALIPASS", caseId, String.valueOf(code), params);
    }
}
