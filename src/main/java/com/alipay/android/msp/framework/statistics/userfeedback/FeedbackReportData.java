package com.alipay.android.msp.framework.statistics.userfeedback;

import java.util.Map;

/** The report a cashier page's feedback carries to the feedback app (as JSON). */
public class FeedbackReportData {
    public String bizCode;
    public String bizMsg;
    public String bizUrl;
    public Map<String, String> extParams;
    public String viewName;
}
