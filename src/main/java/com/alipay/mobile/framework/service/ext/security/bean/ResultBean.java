package com.alipay.mobile.framework.service.ext.security.bean;

/**
 * The outcome of a security request: whether it succeeded, the server's result code and the
 * message to show.
 */
public class ResultBean {

    private boolean success;
    private String resultCode;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
