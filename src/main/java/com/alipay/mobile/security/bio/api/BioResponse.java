package com.alipay.mobile.security.bio.api;

/**
 * The answer of a bio check to its caller (sent as JSON in the callback broadcast): success, the
 * result code and message, the caller's tag and the token of the uploaded material.
 */
public class BioResponse {

    private boolean success;
    private int result;
    private String resultMessage;
    private String tag;
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
