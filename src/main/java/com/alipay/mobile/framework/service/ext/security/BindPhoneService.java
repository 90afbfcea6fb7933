package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Lets the user bind a phone number to the account.
 */
public abstract class BindPhoneService extends ExternalService {

    /** Opens the bind-phone page; the outcome comes to callBack. */
    public abstract void bindPhone(BindPhoneCallBack callBack);
}
