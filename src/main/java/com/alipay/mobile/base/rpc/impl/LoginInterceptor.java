package com.alipay.mobile.base.rpc.impl;

import android.os.Bundle;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.lang.annotation.Annotation;

/**
 * An interceptor that makes sure a user is logged in before a call goes out: checkLogin asks the
 * login (showing it when needed) and fail stops the call when no user is logged in after it.
 */
public abstract class LoginInterceptor extends RpcInterceptorAdaptor {

    /** The parameters the login is shown with for the call's annotation (none by default). */
    protected Bundle prepareParams(Annotation annotation) {
        return new Bundle();
    }

    /** Asks the login service for a logged-in user; true when there is one afterwards. */
    protected boolean checkLogin(Bundle params) {
        AuthService authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        return authService != null && authService.auth(params);
    }

    /** Stops the call (code 11, as CommonInterceptor does) when still no user is logged in. */
    protected void fail(AuthService authService) {
        if (authService == null || !authService.isLogin()) {
            throw new RpcException(Integer.valueOf(11), "login fail.");
        }
    }
}
