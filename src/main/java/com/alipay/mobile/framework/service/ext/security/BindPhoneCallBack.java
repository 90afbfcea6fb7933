package com.alipay.mobile.framework.service.ext.security;

/**
 * Whether the user bound a phone number on the bind-phone page.
 */
public interface BindPhoneCallBack {

    void BindPhoneResult(boolean success);
}
