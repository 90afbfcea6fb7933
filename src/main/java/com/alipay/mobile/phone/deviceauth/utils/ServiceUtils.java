/*
 * Finds framework services by passing an interface's fully qualified name to the micro-application
 * context's getExtServiceByInterface and casting the result to that interface.
 */
package com.alipay.mobile.phone.deviceauth.utils;

import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;

/**
 * 根据Service Interface 类名获取Service
 */
public class ServiceUtils {

    /**
     * @return AuthService Service
     */
    public static AuthService getAuthService(){
        // Resolves through ContextUtils on every call; nothing is cached here.
        return (AuthService) ContextUtils.getApplicationContext().getExtServiceByInterface(AuthService.class.getName());
    }

    /**
     * @return PayHelperServcie
     */
    public static PayHelperServcie getPayHelperService() {
        return (PayHelperServcie) ContextUtils.getApplicationContext().getExtServiceByInterface(PayHelperServcie.class.getName());
    }

    /**
     * The lookup result is returned as it comes from the context, with no check before the cast.
     */
    public static VerifyIdentityService getVerifyIdentityService() {
        return (VerifyIdentityService) ContextUtils.getApplicationContext()
            .getExtServiceByInterface(VerifyIdentityService.class.getName());
    }

}
