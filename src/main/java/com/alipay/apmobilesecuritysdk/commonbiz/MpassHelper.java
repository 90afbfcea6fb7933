/*
 * Returns the logged-in user's ID from the framework's AuthService, looked up by interface name;
 * it returns an empty string when the service or its user info is null, or when CommonUtils.a
 * holds for the ID.
 */
package com.alipay.apmobilesecuritysdk.commonbiz;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.security.mobile.module.commonutils.CommonUtils;

public class MpassHelper {
	
	public static String getUserId2() {
		AuthService authService = (AuthService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
		String userId = null;
		if (authService != null && authService.getUserInfo() != null) 
		userId = authService.getUserInfo().getUserId();
		
		return CommonUtils.a(userId)?"":userId;
	}
}
