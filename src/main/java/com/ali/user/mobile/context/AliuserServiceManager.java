package com.ali.user.mobile.context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilesecurity.securitycenter.service.MobileSecurityUrlService;
import com.alipay.mobilesecurity.securitycenter.service.MobileSecurityUrlServiceImpl;

/**
 * The services of the login module that are made once for the process (the security center's
 * url service of the account problem page ...).
 */
public final class AliuserServiceManager {

    private static MobileSecurityUrlService sMobileSecurityUrlFetchService;

    private AliuserServiceManager() {
    }

    public static synchronized MobileSecurityUrlService getMobileSecurityUrlFetchService() {
        if (sMobileSecurityUrlFetchService == null) {
            sMobileSecurityUrlFetchService = new MobileSecurityUrlServiceImpl(
                    LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        return sMobileSecurityUrlFetchService;
    }
}
