package com.alipay.mobile.fortunealertsdk.dmanager.bean;

/**
 * Why a fetch failed: the reply's result fields, or the exception thrown, or a message.
 */
public class AlertExceptionInfo {
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public Integer showType;
    public String followAction;
    public Exception exception;
    public String message;

    public AlertExceptionInfo() {
    }

    public AlertExceptionInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AlertExceptionInfo{resultCode='" + resultCode + "', resultDesc='" + resultDesc
                + "', message='" + message + "', exception=" + exception + "}";
    }
}
