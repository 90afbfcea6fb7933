/*
 * Wraps an activity context so resource lookups come from the android-phone-mobilecommon-share
 * bundle instead of the activity's own resources.
 */
package com.alipay.android.shareassist;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Wraps a context so that resources are resolved from the share bundle.
 */
final class ShareContextWrapper extends ContextThemeWrapper {

    Resources resources = null;

    public ShareContextWrapper(Context base) {
        attachBaseContext(base);
        // Resolved once at construction; getResources returns this same instance every time.
        resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-mobilecommon-share");
    }
    
    @Override
    public final Resources getResources() {
        return resources;
    }

}
