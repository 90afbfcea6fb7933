package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileapp.core.model.app.MobileAppAuthStatusVO;

/**
 * The service that authorizes third-party apps for the logged-in user (looked up by this class's
 * name): the app's auth status for the user, and the user's sign of an authorization not signed
 * yet (which ends in the callback).
 */
public abstract class ThirdPartyAuthorizeService extends ExternalService {

    /** The app's auth status for the user; extra: what the caller adds (callers give ""). */
    public abstract MobileAppAuthStatusVO getAuthStatus(String appId, String userId, String extra);

    /** Has the user sign the app's authorization of the given status; the callback hears the end. */
    public abstract void authSign(String appId, String userId, MobileAppAuthStatusVO authStatus,
                                  AuthorizeCallback callback, String extra);
}
