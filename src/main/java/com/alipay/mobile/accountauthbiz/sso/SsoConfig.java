/*
 * Reads the SSO switches and the caller-signature JSON from the framework's ConfigService and
 * turns the two version switches into yes/no answers.
 */
package com.alipay.mobile.accountauthbiz.sso;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class SsoConfig {
    static final String KEY_CFG_LOGIN_SSO_SIGNATURE = "CFG_LOGIN_SSO_SIGNATURE";
    static final String KEY_CFG_LOGIN_SSO_V1 = "CFG_LOGIN_SSO_V1";

    /**
     * Version 3 needs CFG_LOGIN_SSO_V2 equal to YES, ignoring case; version 2 is on unless
     * CFG_LOGIN_SSO_V1 is NO, so an empty value enables it; any other version, e.g. 1, returns
     * false.
     */
    public static boolean isSsoVersionEnabled(int version){
        if(version == 3){
            return "YES".equalsIgnoreCase(getConfig(SsoConfig.KEY_CFG_LOGIN_SSO_V2));
        }
        if(version == 2){
            return !"NO".equalsIgnoreCase(getConfig(SsoConfig.KEY_CFG_LOGIN_SSO_V1));
        }

        return false;
    }

    static String getConfig(String key){
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // Without the service every key reads as empty, which turns version 3 off but leaves
        // version 2 on.
        if(configService == null){
            return "";
        }
        return configService.getConfig(key);
    }
    static final String KEY_CFG_LOGIN_SSO_V2 = "CFG_LOGIN_SSO_V2";
}
