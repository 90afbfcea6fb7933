/*
 * Reads the current user's details from the framework's AuthService for the favorites code,
 * returning one UserInfo field per static method. Each method looks up the service, then returns
 * null instead of throwing when the service or its user info is absent.
 */
package com.alipay.android.phone.personalapp.favorite;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class SecurityCacheUtil {

	/**
	 * Callers must handle null, since no login or no registered service yields null rather than an
	 * id.
	 */
	public static String getCurrentUserId() {
		AuthService authService = (AuthService) AlipayApplication
				.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(AuthService.class.getName());
		if (authService == null) {
			return null;
		}
		// The user info is fetched once and reused for both the null check and the result.
		UserInfo userInfo = authService.getUserInfo();
		if (userInfo == null) {
			return null;
		}
		return userInfo.getUserId();
	}

	public static String getCurrentLogonId() {
		AuthService authService = (AuthService) AlipayApplication
				.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(AuthService.class.getName());

		if (authService == null || authService.getUserInfo() == null) {
			return null;
		}

		return authService.getUserInfo().getLogonId();
	}

	/**
	 * The service comes from AlipayUtils.getExtService, not the application-context lookup the
	 * other methods use; null handling is the same.
	 */
	public static String getCurrentShowName() {
		AuthService authService = (AuthService) AlipayUtils
				.getExtService(AuthService.class);

		if (authService == null || authService.getUserInfo() == null) {
			return null;
		}

		return authService.getUserInfo().getShowName();
	}

	public static String getCurrentUserAvatar() {
		AuthService authService = (AuthService) AlipayApplication
				.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(AuthService.class.getName());

		if (authService == null || authService.getUserInfo() == null) {
			return null;
		}

		return authService.getUserInfo().getUserAvatar();
	}
}
