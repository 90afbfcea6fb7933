package com.alipay.mobile.citycard.util;

import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

/**
 * Starts the city card screens through the framework (so they join the app's activity stack)
 * and opens links through the scheme service.
 */
public final class IntentLauncher {
    private static final String TAG = "CityCard/IntentLauncher";

    private IntentLauncher() {
    }

    public static void launch(MicroApplication app, Intent intent) {
        try {
            app.getMicroApplicationContext().startActivity(app, intent);
        } catch (Exception e) {
            LogCatLog.e(TAG, "launch failed", e);
        }
    }

    public static void launch(MicroApplication app, Intent intent, int requestCode) {
        try {
            app.getMicroApplicationContext().startActivityForResult(app, intent, requestCode);
        } catch (Exception e) {
            LogCatLog.e(TAG, "launch for result failed", e);
        }
    }

    public static void launch(String url) {
        try {
            SchemeService schemeService = (SchemeService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
            schemeService.process(Uri.parse(url));
        } catch (Exception e) {
            LogCatLog.e(TAG, "launch url failed: " + url, e);
        }
    }
}
