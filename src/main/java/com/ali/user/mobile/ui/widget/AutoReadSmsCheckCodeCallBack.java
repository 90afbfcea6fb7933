package com.ali.user.mobile.ui.widget;

/**
 * Given the check code that AutoReadSmsCheckCode read from an arriving text message.
 */
public interface AutoReadSmsCheckCodeCallBack {

    void OnAutoReadSms(String checkCode);
}
