package com.alipay.mobile.framework.service.ext.security;

/**
 * Receives the check code read from an incoming SMS.
 */
public interface AutoReadSmsCheckCodeCallBack {

    void OnAutoReadSms(String code);
}
