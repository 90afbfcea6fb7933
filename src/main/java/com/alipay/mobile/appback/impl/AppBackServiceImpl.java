/*
 * Hands out the app-back tracking advice only while the remote config value
 * APPBACK_BUSINESS_ENABLE reads "on", and returns null otherwise. The advice is created lazily and
 * reused on later calls. The lifecycle callbacks only write trace logs.
 */
package com.alipay.mobile.appback.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.appback.advice.AppBackAdvice;
import com.alipay.mobile.appback.service.AppBackService;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppBackServiceImpl extends AppBackService {

    private Advice appBackAdvice;

    @Override
    public Advice getAppBackAdvice() {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // The switch is read again on every call, so turning it off makes later calls return null
        // even after the advice has been built.
        String config = configService.getConfig("APPBACK_BUSINESS_ENABLE");
        LoggerFactory.getTraceLogger().info("AppBack_ServiceImpl", "getAppBackAdvice... APPBACK switch config = " + config);
        if (TextUtils.equals(config, "on")) {
            // Built once per service instance; later calls with the switch on return the same
            // object.
            if (null == appBackAdvice) {
                appBackAdvice = new AppBackAdvice();
            }

            return appBackAdvice;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LoggerFactory.getTraceLogger().info("AppBack_ServiceImpl", "onCreate... ");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        LoggerFactory.getTraceLogger().info("AppBack_ServiceImpl", "onDestroy... ");
    }
}
