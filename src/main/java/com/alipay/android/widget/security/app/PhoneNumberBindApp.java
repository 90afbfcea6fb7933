/*
 * Micro-app for changing the bound phone number. It decides where to send the user, then finishes
 * itself. On start or restart, checkPhoneBinding looks up the current user through AuthService. A
 * user with no mobile number is sent to app "20000010". Any other user goes to app "20000111" with
 * a change-phone URL. That URL comes from config key "ASChangeBindPhoneURL" or a fixed gateway. An
 * optional autologin suffix comes from "ASChangeBindPhoneType". Both config reads go through
 * getConfig, which returns null when ConfigService is not available.
 */
package com.alipay.android.widget.security.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * 更改手机号
 *
 */
public class PhoneNumberBindApp extends ActivityApplication {

    @Override
	protected void onCreate(Bundle paramBundle) {
		
	}

	@Override
	public String getEntryClassName() {
		return null;
	}

	/**
	 * Looks up ConfigService by interface name on the given app's context. A missing service gives
	 * null instead of an exception, and the value is returned without any trimming.
	 */
	private static String getConfig(
			MicroApplication microApplication, String key) {
		MicroApplicationContext microAppContext = microApplication
		.getMicroApplicationContext();
		ConfigService configService = (ConfigService) microAppContext
			.findServiceByInterface(ConfigService.class.getName());
		if (configService == null) {
			return null;
		}
		final String valCfg = configService.getConfig(key);
		return valCfg;
	}
	
    /**
     * Every path ends by tearing this app down: destroy(null) when the service or user is missing,
     * or finishApp after starting the next app.
     */
    private void checkPhoneBinding() {
        AuthService serv = (AuthService) getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        // Without AuthService or a user there is nothing to route, so the app closes at once.
        if (serv == null) {
            destroy(null);
            return;
        }
        UserInfo userInfo = serv.getUserInfo();
        if (userInfo == null) {
            destroy(null);
            return;
        }
        String mobileNum = userInfo.getMobileNumber();
        // Both config values are read before the branch, even though the no-mobile branch uses
        // neither of them.
        String url = getChangePhoneUrl(this);
        String autologinParam = getAutologinParam(this);
        // Null becomes the empty string so the URL building below never gets the text "null"
        // appended. With type "autologin" the suffix is "&changeMobileAutologin=true".
        if (autologinParam == null) {
            autologinParam = "";
        }
        LoggerFactory.getTraceLogger().debug("PhoneNumber", "url:" + url);

        // An empty or null mobile number means no phone is bound, so the user goes to app
        // "20000010" instead of the change-phone page.
        if (TextUtils.isEmpty(mobileNum)) {
            try {
                getMicroApplicationContext().startApp(getAppId(), "20000010", null);
                // The app finishes itself after starting the next one. An AppLoadException from
                // either call is logged, and the click log below is still written.
                getMicroApplicationContext().finishApp(getAppId(), getAppId(), null);
            } catch (AppLoadException e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
			// Records a CLICKED behaviour with this app's id, from view "20000019Home" to view
			// "20000010Home".
			AlipayLogAgent.AlipayLogInfo info = new AlipayLogAgent.AlipayLogInfo();
			info.behaviourIdEnum = BehaviourIdEnum.CLICKED;
			info.appID = PhoneNumberBindApp.this.getAppId();
			info.viewID = "20000010Home";
			info.refViewID = "20000019Home";
			info.seed = "-";
			AlipayLogAgent.writeLog(getMicroApplicationContext().getApplicationContext(), info);
        } else {
            // A config value of a single space counts as not configured, just like null or empty,
            // so the fixed gateway URL is used.
            if (TextUtils.isEmpty(url) || " ".equals(url)) {
                Bundle params = new Bundle();
                // The fixed gateway already ends its query with "&", so the version and suffix
                // append directly. With version V and autologin on, the URL ends
                // "walletVersion=V&changeMobileAutologin=true".
                params.putString("URL",
                        "https://clientsc.alipay.com/account/gateway.htm" + "?serviceId=wallet_00031&" + "context=changeBindPhoneNum&walletVersion="
                                + AppInfo.getInstance().getmProductVersion() + autologinParam);
                getMicroApplicationContext().startApp(null, "20000111", params);
                getMicroApplicationContext().finishApp(getAppId(), getAppId(), null);
            } else {
                Bundle params = new Bundle();
                // The configured URL is joined with "&", so it has to carry its own query string
                // already. For a configured "U?a=1" with no autologin, this gives
                // "U?a=1&context=changeBindPhoneNum&walletVersion=V".
                params.putString("URL", url + "&context=changeBindPhoneNum" + "&walletVersion=" + AppInfo.getInstance().getmProductVersion()
                        + autologinParam);

                getMicroApplicationContext().startApp(null, "20000111", params);
                getMicroApplicationContext().finishApp(getAppId(), getAppId(), null);
            }
        }
    }
    
    /**
     * Public and static so a caller can read the change-phone URL for any MicroApplication. A null
     * app gives null instead of a failed lookup.
     */
    public static String getChangePhoneUrl(MicroApplication microApplication) {
        return microApplication == null ? null 
                : getConfig(microApplication, "ASChangeBindPhoneURL");
    }

    /**
     * Returns null for a null app, for a missing config or for any type except exactly
     * "autologin". The only non-null result is the fixed query suffix.
     */
    public String getAutologinParam(MicroApplication microApplication) {
        String autologinParam = null;

        if (microApplication == null) {
            return autologinParam;
        }

        String type = getConfig(microApplication, "ASChangeBindPhoneType");
        if ("autologin".equals(type)) {
            autologinParam = "&changeMobileAutologin=true";
        }
        return autologinParam;
    }

	@Override
	protected void onStart() {
		// Start and restart both run the full routing again, so a restart re-reads the user and
		// config.
		checkPhoneBinding();
	}

	@Override
	protected void onStop() {
		
	}

	@Override
	protected void onDestroy(Bundle paramBundle) {
		
	}

	@Override
	protected void onRestart(Bundle paramBundle) {
		checkPhoneBinding();
	}
}
