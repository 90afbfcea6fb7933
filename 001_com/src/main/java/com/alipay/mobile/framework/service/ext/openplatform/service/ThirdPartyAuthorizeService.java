package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The service that authorizes third-party apps for the logged-in user (looked up by this class's
 * name). Its calls that take the server's auth status model (getAuthStatus, authSign) come in
 * with that model.
 */
public abstract class ThirdPartyAuthorizeService extends ExternalService {
}
