package com.alipay.mobile.socialcardwidget.exception;

public class ParameterException extends Exception {
    public ParameterException(String s0) {
    }
    public ParameterException() {
    }
}
