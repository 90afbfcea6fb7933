package com.belrovia.wealth.stockcommon.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Helpers of the stock pages: the scheme of the host app, opening scheme urls, and thread and
 * intent checks.
 */
public class CommonUtils {

    /**
     * "alipays" in the wallet, "afwealth" in the wealth app.
     */
    public static String getSchemaHeader() {
        return StockCompat.isAlipay() ? "alipays" : "afwealth";
    }

    /**
     * The action url made to fit the host app (scheme and H5 app id).
     */
    public static String getActionURL(String url) {
        return SchemeUtils.replaceUrl(url);
    }

    public static void jumpToPageBySchemeUrl(String url) {
        SchemeUtils.process(getActionURL(url), "CommonUtils");
    }

    public static void jumpToActivityBySchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SchemeUtils.process(getActionURL(url), "CommonUtils");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Whether some activity takes the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
