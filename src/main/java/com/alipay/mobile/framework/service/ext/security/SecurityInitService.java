package com.alipay.mobile.framework.service.ext.security;

import android.content.Intent;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Sets up the security modules when the program tells that it may ("com.alipay.security.init"
 * broadcast, whose intent it is given).
 */
public abstract class SecurityInitService extends ExternalService {

    public abstract void securityInit(Intent intent);
}
