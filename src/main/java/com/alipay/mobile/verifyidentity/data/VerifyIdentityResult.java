package com.alipay.mobile.verifyidentity.data;

import java.util.Map;

/**
 * How a verification ended: its code ("1000" passed, "1001"... failed or cancelled, "2000"...
 * could not run), the message, the business's response data and extra values.
 */
public class VerifyIdentityResult {

    private String code;
    private String message;
    private String bizResponseData;
    private Map<String, Object> extInfo;

    public VerifyIdentityResult(String code) {
        this.code = code;
    }

    public VerifyIdentityResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBizResponseData() {
        return bizResponseData;
    }

    public void setBizResponseData(String bizResponseData) {
        this.bizResponseData = bizResponseData;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        return "VerifyIdentityResult{code=" + code + ", message=" + message + "}";
    }
}
