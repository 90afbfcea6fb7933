/*
 * Static helpers that look up framework services through the application's micro-application
 * context to read config values, find the current user and their contact account, and open links.
 * They also log behaviour events and read or write strings in a preferences store named after the
 * AR view. When a service isn't registered, lookups return null and the link helpers do nothing.
 * Strings starting with "alipays" go straight to the scheme service, and any other URL is encoded
 * into a scheme that opens it in a container app.
 */
package com.alipay.mobile.ar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

public class AlipayUtil {
    public static final String TAG = "AlipayUtil";

    /**
     * Returns null when the ConfigService isn't registered; otherwise it returns whatever the
     * service holds for the key, which may itself be null.
     */
    public static String getConfig(String key) {
        String value = null;
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        ConfigService configService = (ConfigService) context.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            value = configService.getConfig(key);
            Logger.d(TAG, "getConfig: " + key +"=" + value);
        }
        return value;
    }

    /**
     * When no user is known this returns the four-letter string "null", not a null reference.
     */
    public final static String getCurUserId() {
        UserInfo info = getCurUserInfo();
        return null != info ? info.getUserId() : "null";
    }

    /**
     * Prefers the current user and falls back to the last logged-in user. Returns null only if the
     * AuthService is missing or both lookups give null.
     */
    public final static UserInfo getCurUserInfo() {
        UserInfo userInfo = null;
        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        MicroApplicationContext maContext = alipayApplication.getMicroApplicationContext();
        AuthService authService = (AuthService) maContext.findServiceByInterface(AuthService.class.getName());
        if (authService != null) {
            userInfo = authService.getUserInfo();
            if (userInfo == null) {
                userInfo = authService.getLastLoginedUserInfo();
            }
        }

        return userInfo;
    }

    /**
     * Uses the same lookup as getCurUserInfo(), including its fallback to the last logged-in user.
     * Returns null if the contact service isn't registered.
     */
    public final static ContactAccount getMyContactAccount() {
        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        MicroApplicationContext maContext = alipayApplication.getMicroApplicationContext();
        SocialSdkContactService mSocialSdkContactService = (SocialSdkContactService) maContext.findServiceByInterface(SocialSdkContactService.class.getName());
        UserInfo info = getCurUserInfo();
        String userId = null != info ? info.getUserId() : null;
        // userId is null when there is no known user, so no query runs then.
        return null != mSocialSdkContactService && null != userId ? mSocialSdkContactService.queryAccountById(userId) : null;
    }

    /**
     * Reads versionName of this app's own package; any exception is logged and gives a null
     * result.
     */
    public static String getProductVersion() {
        String productVersion = null;
        try {
            Context ctx = AlipayApplication.getInstance().getApplicationContext();
            PackageInfo info;
            info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            productVersion = info.versionName;
        } catch (Exception e) {
            Logger.e(TAG, "failed to getProductVersion", e);
        }
        return productVersion;
    }

    /**
     * Returns null, not defaultValue, when the store can't be obtained; defaultValue applies only
     * when the store exists but lacks the key. It uses the same store name as putStringToSp().
     */
    public static String getStringFromSp(Context context, String key, String defaultValue) {
        String value = null;
        APSharedPreferences sp = SharedPreferencesManager.getInstance(context, "com.alipay.mobile.ar.api.ARView", 0);
        if (sp != null) {
            value = sp.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * Records one behaviour event under a fixed seed id, with the three arguments in its first
     * three parameter slots.
     */
    public static void logJsLog(String tag, String msg, String param3) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("Scan");
        behavor.setSeedID("ARScan-JS-Log");
        behavor.setParam1(tag);
        behavor.setParam2(msg);
        behavor.setParam3(param3);
        LoggerFactory.getBehavorLogger().event("event", behavor);
    }

    /**
     * Open the url.
     *
     * @param url the url to open.
     */
    public static void openGeneralUrl(String url) {
        // Any url beginning with "alipays" counts as a scheme, including longer scheme names that
        // start with the same letters.
        if (url.startsWith("alipays")) {
            openScheme(url);
        } else {
            openUrl(url);
        }
    }

    /**
     * Open the destination by scheme.
     */
    public static void openScheme(String scheme) {
        // The parsed Uri is handed over as is; nothing happens if the scheme service isn't
        // registered.
        Uri schemeUri = Uri.parse(scheme);
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(schemeUri);
        }
    }

    /**
     * Open the url in container.
     *
     * @param url the url to open.
     */
    public static void openUrl(String url) {
        // Null or empty urls are ignored before any service lookup.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        // Uri.encode keeps the target's own query characters inside the url parameter instead of
        // splitting the outer query. For example, a?b=1 becomes a%3Fb%3D1.
        String schemeStr = "alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&appClearTop=false&url=" + Uri.encode(url);
        Uri schemeUri = Uri.parse(schemeStr);
        if (schemeService != null) {
            schemeService.process(schemeUri);
        }
    }

    /**
     * Each write is committed right after putString; nothing happens if the store can't be
     * obtained.
     */
    public static void putStringToSp(Context context, String key, String value) {
        APSharedPreferences sp = SharedPreferencesManager.getInstance(context, "com.alipay.mobile.ar.api.ARView", 0);
        if (sp != null) {
            sp.putString(key, value);
            sp.commit();
        }
     }
}
