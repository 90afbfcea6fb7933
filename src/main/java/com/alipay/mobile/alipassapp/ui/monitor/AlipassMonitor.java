package com.alipay.mobile.alipassapp.ui.monitor;

import java.util.Map;

/** Counts a pass page's failure rate (a case, its code and details); it goes to the monitor log as the business reports do. */
public final class AlipassMonitor {
    private AlipassMonitor() {
    }

    public static void performance(String caseId, int code, Map<String, String> params) {
        BizMonitor.reportError(caseId, code, params);
    }
}
