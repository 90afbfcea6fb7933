/*
 * Service entry point that starts OtpInsideManageActivity for a calling micro-application. It
 * passes the caller's bundle through as intent extras and traces each call. Its onCreate and
 * onDestroy hooks do nothing.
 */
package com.alipay.android.phone.authorization.app;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.deviceAuthorization.ui.OtpInsideManageActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobilesecurity.service.OtpInsideManageAppService;

/**
 * com.alipay.mobilesecurity.service.OtpInsideManageAppService
 */
public class OtpInsideManageAppServiceImpl extends OtpInsideManageAppService {

    private final String logTag = "OtpInsideManageAppServiceImpl";

    public OtpInsideManageAppServiceImpl() {

    }

    @Override
    protected void onCreate(Bundle params) {

    }

    @Override
    public void startApp(MicroApplication microApplication, Bundle params) {
        // Logs the bundle's string form, or an empty string when no bundle is given.
        LoggerFactory.getTraceLogger().info(logTag,
            "startApp params=" + (params != null ? params.toString() : ""));

        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(),
            OtpInsideManageActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        // The intent is built with this service's application context, but it is launched through
        // the launcher agent's shared micro-application context, with the calling microApplication
        // passed along.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .startActivity(microApplication, intent);
    }

    /**
     * onDestroy 时调用
     */
    @Override
    protected void onDestroy(Bundle params) {

    }
}
