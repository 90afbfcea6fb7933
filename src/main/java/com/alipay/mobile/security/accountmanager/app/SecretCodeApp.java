/*
 * Opens the secret-code page in an H5 container on start, and on restart by rerunning onStart. The
 * address comes from getSecretCodeUrl, which reads the "SecretCodeURL" config entry and falls back
 * to a built-in address.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.security.securitycommon.SecurityUtil;

public class SecretCodeApp extends ActivityApplication {
	public static final String APPID = "20000307";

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
		onStart();
	}

	@Override
	protected void onStart() {
		String certSNCredentialUrl = getSecretCodeUrl(this);
		LoggerFactory.getTraceLogger().debug("SecretCodeApp",
				"SecuritySecretCodeShow = " + certSNCredentialUrl);
		SecurityUtil.openH5Page(this, null, certSNCredentialUrl);
	}

	@Override
	protected void onStop() {

	}

	/**
	 * Returns null only when microApplication is null. Otherwise a missing ConfigService, or a
	 * config value that is null or empty, falls back to the fixed default, so the result is never
	 * empty.
	 */
	public static String getSecretCodeUrl(MicroApplication microApplication) {
		String secretCodeUrl = null;
		if (microApplication != null) {
			// 从配置里获得Url
			ConfigService configService = (ConfigService) microApplication
					.getMicroApplicationContext().findServiceByInterface(
							ConfigService.class.getName());
			if (configService != null)
				secretCodeUrl = configService.getConfig("SecretCodeURL");
			// 如果获取失败，则使用缺省Url
			if (TextUtils.isEmpty(secretCodeUrl))
				secretCodeUrl = "https://mobileic.wallet.example/mic/kba/securityPicManager.htm";
		}
		return secretCodeUrl;
	}
}
