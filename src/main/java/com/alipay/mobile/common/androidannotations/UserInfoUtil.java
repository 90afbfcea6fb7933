/*
 * Looks up the current user's id through the application's micro-application context and the user
 * info helper.
 */
package com.alipay.mobile.common.androidannotations;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public final class UserInfoUtil {

	public static final String getUserId() {
		// Stays null when no UserInfo is found or when any Exception occurs on the way; the
		// exception is logged with its stack trace, not thrown.
		String userId = null;
		try {
			MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
			UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(microApplicationContext);
			if (userInfo != null) {
				userId = userInfo.getUserId();
			}
		} catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
		}
		return userId;
	}
}
