/*
 * Holds two small helpers: one reads the current user id from the auth service, falling back to
 * the last logged-in user, and one tests whether a list is empty.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.List;

public class ToolUtils {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 获取当前用户Id
	 * @return
	 */
	public static String obtainUserId(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "obtainUserId()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// An empty string is returned when there is no auth service or no user info at all.
		String userID = "";
		AuthService authService = (AuthService) AlipayApplication.getInstance()
				.getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
		if (authService != null) {
			UserInfo userInfo = authService.getUserInfo();
			if (userInfo == null){
				// Falls back to the last logged-in user when no current user info is available.
				userInfo = authService.getLastLoginedUserInfo();
			}
			if (userInfo != null){
				// Whatever getUserId returns is passed on unchanged, even if it is null.
				userID = userInfo.getUserId();
			}
		}

		return userID;
	}

	/**
	 * list是否为空
	 * @param list
	 * @return
	 */
	public static boolean isListEmpty(List list){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, "isListEmpty(java.util.List)", new Class[]{List.class}, boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		// A null list counts as empty, and a size of 0 or less gives true.
		return list == null || list.size()<=0;
	}
}
