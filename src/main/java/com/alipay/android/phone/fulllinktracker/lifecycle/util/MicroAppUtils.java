/*
 * Static helpers over the micro-app framework: finding the top running app in the main process,
 * consuming a link id stored in an app's scene params, and forming a hashCode-based id string.
 */
package com.alipay.android.phone.fulllinktracker.lifecycle.util;

import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * Helper for MicroApplication.
 */
public final class MicroAppUtils {

    public static MicroApplication getTopRunningApp() {
        // Outside the main process, or when the launcher has no context, returns null instead of
        // querying the framework.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            final MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            if (context != null) {
                return context.findTopRunningApp();
            }
        }

        return null;
    }

    /**
     * This is a one-shot read: a found link id is removed from the scene params, so a second call
     * on the same app returns null, and a null app or null params also give null.
     */
    public static String takeLinkIdFromScene(final MicroApplication app) {
        String linkId = null;
        if (app != null && app.getSceneParams() != null) {
            linkId = app.getSceneParams().getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
            if (linkId != null) {
                app.getSceneParams().remove(FLConstants.getSceneParamsKeyOfLinkId());
            }
        }

        return linkId;
    }

    public static String stableIdOf(final Object obj) {
        // For an object with hashCode 42 this yields "42.stable"; a null object yields the text
        // null.
        return obj == null ? "null" : obj.hashCode() + ".stable";
    }
}
