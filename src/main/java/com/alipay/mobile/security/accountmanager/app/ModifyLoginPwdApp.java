/*
 * Redirects to the login-password change page. On start or restart it builds a URL from
 * ReadSettingServerUrl.getPoliceCenterUrl with service id wallet_10011 and the product version. It
 * then starts app "20000111" with that URL under the "URL" key and destroys itself.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.os.Bundle;

import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * @ClassName: ModifyLoginPwdApp
 * @Description: 账户管理登录密码前置App
 */
public class ModifyLoginPwdApp extends ActivityApplication {

	/**
	 * 账户管理登录密码appid
	 */
	public static final String ID = "20000017";

	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle bundle) {

	}

	@Override
	protected void onDestroy(Bundle bundle) {

	}

	@Override
	protected void onRestart(Bundle bundle) {
		openLoginPwdPage();
	}

	@Override
	protected void onStart() {
		openLoginPwdPage();
	}

	@Override
	protected void onStop() {

	}

	/**
	 * 打开修改登录密码页面，并结束当前App
	 */
	private void openLoginPwdPage() {
		String version = AppInfo.getInstance().getmProductVersion();
		// With product version 10.0 the query part is ?serviceId=wallet_10011&walletVersion=10.0,
		// and no callback parameter is added.
		String url = ReadSettingServerUrl
				.getPoliceCenterUrl(AlipayApplication.getInstance()
						.getApplicationContext())
				+ "?serviceId=wallet_10011&walletVersion=" + version;
		LoggerFactory.getTraceLogger().debug("ModifyLoginPwdApp", "url: " + url);
		try {
			Bundle stargBundle = new Bundle();
			stargBundle.putString("URL", url);
			this.getMicroApplicationContext().startApp(null, "20000111",
					stargBundle);

			// destroy sits inside the try, so if startApp throws, the error is only logged and
			// this app is not destroyed.
			destroy(null);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("StackTrace", e);
		}
	}

}
