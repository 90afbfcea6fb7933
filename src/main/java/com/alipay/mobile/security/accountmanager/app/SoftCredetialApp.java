/*
 * Opens the certificate-management H5 page for the logged-in user. On start or restart it fetches
 * the identity-verification and account services, looks up the certificate serial number for the
 * current user id, and appends it to the URL from getCredentialUrl. If either service is missing,
 * the app destroys itself instead.
 */
package com.alipay.mobile.security.accountmanager.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.security.securitycommon.SecurityUtil;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;

public class SoftCredetialApp extends ActivityApplication {
	public static final String APPID = "20000298";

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
		VerifyIdentityService verifyIdentityService = (VerifyIdentityService) AlipayApplication.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(VerifyIdentityService.class.getName());
		AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
				.getExtServiceByInterface(AccountService.class.getName());
		// Both services are needed: one supplies the current user id and the other maps it to a
		// certificate serial number.
		if (verifyIdentityService != null && accountService != null) {
			String certSN = verifyIdentityService
					.getCertSN(accountService.getCurrentLoginUserId());
             String credetialUrl = getCredentialUrl(this);
			// The serial number is appended as is, so the base URL must end with a parameter
			// awaiting its value, as the default does with certSn=. For serial ABC the result ends
			// in certSn=ABC.
			String certSNCredentialUrl = credetialUrl + certSN;
			LoggerFactory.getTraceLogger().debug("SoftCredetialEntry", "certSNCredentialUrl = " + certSNCredentialUrl);
			SecurityUtil.openH5Page(this, null, certSNCredentialUrl);
		} else {
            this.destroy(null);
		}
	}

	@Override
	protected void onStop() {

	}

	/**
	 * Reads "SoftCredentialURL" from ConfigService. It falls back to the fixed default ending in
	 * certSn= when the service is missing or the value is null or empty.
	 */
	public static String getCredentialUrl(MicroApplication microApplication) {
        ConfigService configService = (ConfigService) microApplication
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        String softCredentialUrl = null ;
        if(configService != null){
            softCredentialUrl = configService.getConfig("SoftCredentialURL");
        }
        // 如果获取失败，则使用缺省Url
        if (TextUtils.isEmpty(softCredentialUrl))
            softCredentialUrl = "https://mobileic.wallet.example/mic/cert/certManage.htm?certSn=" ;
        return softCredentialUrl;
    }
}
