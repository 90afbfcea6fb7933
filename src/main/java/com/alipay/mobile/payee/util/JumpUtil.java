package com.alipay.mobile.payee.util;

import android.os.Bundle;
import android.text.TextUtils;

/** Opens the links the payee pages show: web pages in the H5 app, other schemes through the scheme service. */
public final class JumpUtil {

    private JumpUtil() {
    }

    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Bundle params = new Bundle();
            params.putString("url", url);
            com.alipay.mobile.beehive.util.JumpUtil.startApp(params, "20000067");
        } else {
            openNative(url);
        }
    }

    /** A session button of type "link". */
    public static void openLink(String url) {
        openUrl(url);
    }

    /** A session button of type "native": a scheme url of the client. */
    public static void openNative(String url) {
        com.alipay.mobile.beehive.util.JumpUtil.processSchema(url);
    }
}
