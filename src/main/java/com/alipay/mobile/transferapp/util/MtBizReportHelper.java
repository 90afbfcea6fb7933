/*
 * Sends one-off business monitor reports for transfers. Each report is a fixed key and value under
 * the MTBIZ_TRANSFER category, sent through reportMtBiz.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class MtBizReportHelper {

    // 转账汇款-未展示转账汇款页面：ToCardResultPageNotDisplay
    public static void reportCardResultNotDisplayed() {
        reportMtBiz("ToCardResultPageNotDisplay", "1");
    }

    /**
     * The card keys send the value 1 and the account keys send 2. The last argument is always
     * null.
     */
    private static void reportMtBiz(String key, String value) {
        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_TRANSFER", key, value, null);
    }

    public static void reportNoVerifyIdCard() {
        reportMtBiz("NoVerifyId_card", "1");
    }

    public static void reportNoVerifyIdAccount() {
        reportMtBiz("NoVerifyId_account", "2");
    }

    public static void reportVIEngineErrorAccount() {
        reportMtBiz("VIEngine_error_account", "2");
    }

    public static void reportVIEngineErrorCard() {
        reportMtBiz("VIEngine_error_card", "1");
    }
}
