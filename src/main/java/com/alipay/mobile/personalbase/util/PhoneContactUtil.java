/*
 * Decides whether contacts from the phone's address book may be read for recommendations. It
 * checks two server config switches, then the READ_CONTACTS runtime permission. Any switch set to
 * "Y" vetoes access before the permission is consulted.
 */
package com.alipay.mobile.personalbase.util;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * 通讯录权限判断工具类
 */
public class PhoneContactUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false when CLOSE_RECOMMEND_MOBILE is "Y", or when the device is below Android 6 and
     * CLOSE_RECOMMEND_MOBILE_UNDER_6 is "Y". Otherwise the result follows whether READ_CONTACTS is
     * granted.
     */
    public static boolean canReadMobileRecordDB() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "canReadMobileRecordDB()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        String cllos = configService.getConfig("CLOSE_RECOMMEND_MOBILE");
        // Only non-empty config values are logged; an absent key yields no log and no veto.
        if (!TextUtils.isEmpty(cllos)) {
            SocialLogger.info("pb", "CLOSE_RECOMMEND_MOBILE: " + cllos);
        }
        if (TextUtils.equals(cllos, "Y")) {
            return false;
        }
        String cllos6 = configService.getConfig("CLOSE_RECOMMEND_MOBILE_UNDER_6");
        if (!TextUtils.isEmpty(cllos6)) {
            SocialLogger.info("pb", "CLOSE_RECOMMEND_MOBILE_UNDER_6: " + cllos6);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && TextUtils.equals("Y", cllos6)) {
            return false;
        }
        Application application = AlipayApplication.getInstance().getApplicationContext();
        try {
            // Zero is PackageManager.PERMISSION_GRANTED; any other result means the permission is
            // missing.
            if (!(ContextCompat.checkSelfPermission(application, Manifest.permission.READ_CONTACTS) == 0)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // If the permission check itself throws, the method answers true instead of blocking
            // access.
            return true;
        }
    }
}
