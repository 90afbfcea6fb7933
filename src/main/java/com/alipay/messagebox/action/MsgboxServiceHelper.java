/*
 * Looks up framework services from the micro application context and returns null, instead of
 * throwing, at any step where the context, service or user info is absent.
 */
package com.alipay.messagebox.action;

import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public final class MsgboxServiceHelper {
	public static MsgboxInfoService getMsgboxInfoService() {
		MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		if (microApplicationContext == null) {
			return null;
		}
		// Fetched as an extension service by interface name; callers must handle a null result.
		return (MsgboxInfoService) microApplicationContext.getExtServiceByInterface(MsgboxInfoService.class.getName());
	}

	/**
	 * Chains context, AuthService and UserInfo; the first null in the chain makes the result null.
	 */
	public static String getCurrentUserId() {
		MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
		AuthService authService = microApplicationContext == null ? null : (AuthService) microApplicationContext
				.getExtServiceByInterface(AuthService.class.getName());
		UserInfo userInfo = authService == null ? null : authService.getUserInfo();
		return userInfo == null ? null : userInfo.getUserId();
	}
}
