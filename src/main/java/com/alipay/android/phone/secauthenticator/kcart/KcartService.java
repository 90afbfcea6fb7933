package com.alipay.android.phone.secauthenticator.kcart;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The behaviour sensing service: it follows which pages and tabs the user goes through and gives
 * that trail to the security checks that ask for it.
 */
public abstract class KcartService extends ExternalService {

    /** The trail so far, as JSON text. */
    public abstract String extract();
}
