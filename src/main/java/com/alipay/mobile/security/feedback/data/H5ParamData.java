package com.alipay.mobile.security.feedback.data;

/**
 * The feedback values an H5 page gave for itself: its url, business code and extra values (a JSON
 * text), used when a screenshot feedback is taken on that page.
 */
public class H5ParamData {
    private String url;
    private String bizCode;
    private String extParams;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}
