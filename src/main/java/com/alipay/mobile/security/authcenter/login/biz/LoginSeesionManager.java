/*
 * Exposes the login service's auto-login parameter string through one synchronized static call, so
 * concurrent callers run it one at a time; the result is null when no login service is registered.
 */
package com.alipay.mobile.security.authcenter.login.biz;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.LoginService;

/**
 * 开放出去的Session管理
 */
public class LoginSeesionManager {

	public synchronized static String getAutoLoginParam() {
		LoggerFactory.getTraceLogger().info("LoginSeesionManager", "getAutoLoginParam");
		LoginService loginService  = (LoginService) (LauncherApplicationAgent.getInstance().getMicroApplicationContext()).findServiceByInterface(LoginService.class.getName());
		return null != loginService ? loginService.getAutoLoginParamStr() : null;
	}
}
