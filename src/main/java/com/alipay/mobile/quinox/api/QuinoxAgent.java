package com.alipay.mobile.quinox.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.bundle.Bundle;

/**
 * The quinox layer's view of the app's bundles (modules). This build carries every bundle in the
 * one APK: each bundle is there, at the app's version, and its resources are the app's.
 */
public class QuinoxAgent {

    private static final QuinoxAgent INSTANCE = new QuinoxAgent();

    public static QuinoxAgent getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** The bundle of that name, or null for no name. */
    public Bundle findBundleByName(String bundleName) {
        if (bundleName == null || bundleName.length() == 0) {
            return null;
        }
        String version = null;
        try {
            Context context = context();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            // no version known
        }
        return new Bundle(bundleName, version);
    }

    /** The resources a bundle's R ids resolve in. */
    public Resources getResourcesByBundle(String bundleName) {
        return context().getResources();
    }
}
