/*
 * Looks up this plugin bundle's Resources by bundle name from the bundle context. getPluginString
 * reads a string from those resources, and returns "" when they cannot be found.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.common;

import android.content.res.Resources;

import com.alipay.mobile.framework.AlipayApplication;

public final class ResourceUtils2 {
    public static Resources getPluginResources() {
        return AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-ppchat");
    }

    public static String getPluginString(int strId) {
        Resources resources = getPluginResources();
        return resources != null ? resources.getString(strId) : "";
    }
}
