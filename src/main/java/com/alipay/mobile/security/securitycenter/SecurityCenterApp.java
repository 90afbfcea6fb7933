/*
 * Launches another mini app instead of showing its own UI. On start it asks the scheme service to
 * open an alipays startapp URI with a fixed appId, then finishes itself. A restart repeats the
 * same redirect, and the other lifecycle callbacks do nothing.
 */
package com.alipay.mobile.security.securitycenter;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

public class SecurityCenterApp extends ActivityApplication {

    public final static String APPID = "20000070";

    @Override
    protected void onStart() {
        try {
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName()))
                .process(Uri.parse(String.format("%s?appId=%s",
                    "alipays://platformapi/startapp", "2018082361178165")));
            // Runs only after the URI has been handed off. If the service lookup or processing
            // throws, the catch logs a warning and the app is not finished.
            getMicroApplicationContext().finishApp(getAppId(), getAppId(), null);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("SecurityCenterApp", "error", e);
        }
    }

    @Override
    protected void onStop() {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    protected void onRestart(Bundle bundle) {
        onStart();
    }

    @Override
    protected void onCreate(Bundle bundle) {

    }


    @Override
    public String getEntryClassName() {
        return null;
    }
}
