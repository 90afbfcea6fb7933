/*
 * Opens a web page in the H5 container on behalf of a micro app. A fresh Bundle is filled with
 * display defaults and the url, wrapped in an H5Bundle, and passed to the H5Service that is found
 * through the framework context.
 */
package com.alipay.mobile.safebox.util;

import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

public final class SafeboxH5Launcher {
    /**
     * Writes the value only when the key is absent, so an entry already in the bundle is kept.
     */
    private static void putDefaultString(Bundle bundle, String key, String value) {
        if (!bundle.containsKey(key)) {
            bundle.putString(key, value);
        }
    }

    private static void putDefaultBoolean(Bundle bundle, String key, boolean value) {
        if (!bundle.containsKey(key)) {
            bundle.putBoolean(key, value);
        }
    }

    public static void openSafeboxPage(MicroApplication app, String url) {
        // The bundle starts empty, so every default below is actually written.
        Bundle bundle = new Bundle();
        // default value
        putDefaultString(bundle, "st", "YES");
        // Each setting is written under two keys with the same value, a short one and a long one.
        putDefaultString(bundle, "showTitleBar", "YES");
        putDefaultString(bundle, "sb", "NO");
        putDefaultString(bundle, "showToolBar", "NO");
        putDefaultString(bundle, "sl", "NO");
        putDefaultString(bundle, "showLoading", "NO");
        // These flags are stored as booleans, while the ones above are stored as "YES"/"NO"
        // strings.
        putDefaultBoolean(bundle, "sp", true);
        putDefaultBoolean(bundle, "showProgress", true);
        putDefaultBoolean(bundle, "so", false);
        putDefaultBoolean(bundle, "showOptionMenu", false);
        putDefaultString(bundle, "url", url);

        // start h5
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        // The service is looked up by its interface name through the application-wide context, not
        // through the app that was passed in.
        H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        h5Service.startPage(app, h5Bundle);
    }
}
