package com.alipay.mobile.security.feedback.data;

import java.util.Map;

/**
 * What a screenshot feedback reports about the screen it was taken on (sent as JSON to the
 * feedback app): the view, the business url, code and message, extra values and the page's spm id.
 */
public class FeedbackReportData {
    private String viewName;
    private String bizUrl;
    private String bizCode;
    private String bizMsg;
    private Map<String, String> extParams;
    private String spmId;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public String getSpmId() {
        return spmId;
    }

    public void setSpmId(String spmId) {
        this.spmId = spmId;
    }
}
