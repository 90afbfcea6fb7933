package com.alipay.mobile.blessingcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.lang.ref.WeakReference;

/**
 * The blessing card module's way into the framework: its context, the top app, links and screens.
 */
public final class AlipayUtils {
    private static final String TAG = "BlessingCard";

    private AlipayUtils() {
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        return AlipayApplication.getInstance().getMicroApplicationContext();
    }

    public static MicroApplication getTopApplication() {
        return getMicroApplicationContext().getTopApplication();
    }

    /** Opens a link: the program's own (alipays://) as it is, a web page in the H5 container. */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String link = url;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            link = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(url);
        }
        try {
            SchemeService schemeService = (SchemeService) getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
            schemeService.process(Uri.parse(link));
        } catch (Exception e) {
            LogCatUtil.warn(TAG, e);
        }
    }

    public static void jumpToUrl(String url) {
        openUrl(url);
    }

    /** Starts a screen of the module on top of the running app. */
    public static void startActivity(Intent intent) {
        MicroApplication top = getTopApplication();
        if (top != null) {
            getMicroApplicationContext().startActivity(top, intent);
        } else {
            startDialogActivity(intent);
        }
    }

    /** Starts a dialog-like screen over whatever screen is showing. */
    public static void startDialogActivity(Intent intent) {
        WeakReference<Activity> ref = getMicroApplicationContext().getTopActivity();
        Activity top = ref == null ? null : ref.get();
        Context context = top != null ? top : getMicroApplicationContext().getApplicationContext();
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
