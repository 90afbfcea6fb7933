package com.alipay.mobile.redenvelope.proguard.help;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * Opens help pages, and the page a failed reply asks for: code 1353 needs the real-name check,
 * 1014 a bound phone; both open in RealNameHostActivity under its "target" extra. Each handle
 * method returns true when it opened a page, so the caller shows no message of its own.
 */
public final class HelpPageOpener {
    private static final String TAG = "HelpPageOpener";
    private static final String REAL_NAME_HOST = "com.alipay.android.phone.discovery.envelope.realname.RealNameHostActivity";

    private HelpPageOpener() {
    }

    public static void openPage(String url) {
        AlipayServices.openUrl(url);
    }

    public static void trackClick(View view) {
        if (view != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "click " + view.getId());
        }
    }

    public static boolean handleFailure(Activity activity, CommonResult result) {
        return openFor(activity, result);
    }

    public static boolean handleResponse(Activity activity, CommonResult result) {
        return openFor(activity, result);
    }

    public static boolean openIfNeeded(Activity activity, CommonResult result) {
        return openFor(activity, result);
    }

    public static boolean tryOpenHelpPage(Activity activity, CommonResult result) {
        return openFor(activity, result);
    }

    private static boolean openFor(Activity activity, CommonResult result) {
        if (activity == null || activity.isFinishing() || result == null || result.success) {
            return false;
        }
        String target;
        if (TextUtils.equals(result.resultCode, "1353")) {
            target = "realname";
        } else if (TextUtils.equals(result.resultCode, "1014")) {
            target = "bindphone";
        } else {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, REAL_NAME_HOST);
        intent.putExtra("target", target);
        activity.startActivity(intent);
        return true;
    }
}
