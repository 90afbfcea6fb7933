/*
 * Resolves the Resources of the bundle named by BUNDLE_NAME through the application's bundle
 * context, and reads strings from them by id.
 */
package com.alipay.android.phone.publicplatform.common.api;

import android.content.res.Resources;

import com.alipay.mobile.framework.AlipayApplication;

public class ContextUtils {

    private static final String BUNDLE_NAME = "android-phone-wallet-publicplatformcommon";

    public static Resources getResources() {
        return AlipayApplication.getInstance().getBundleContext().getResourcesByBundle(BUNDLE_NAME);
    }

    public static String getString(int id) {
        // Fetches the bundle Resources again on every call.
        return getResources().getString(id);
    }

}
