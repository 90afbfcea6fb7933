/*
 * Looks up platform services through a lazily cached MicroApplicationContext: the ARTVC multimedia
 * service by its interface name, and the current user's id and avatar URL through AuthService.
 * Every lookup goes through getMicroApplicationContext, so the context is fetched from
 * LauncherApplicationAgent only once and then reused.
 */
package com.android.mobile.tradeplugin.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.mrtc.api.service.APMultimediaARTVCService;

public class ARTCUtils {

    private static final String TAG = "ARTCUtils";
    public static MicroApplicationContext sMicroApplicationContext;


    public static APMultimediaARTVCService getARTVCService(){

        LoggerFactory.getTraceLogger().debug(TAG, "getARTVCService name=" + APMultimediaARTVCService.class.getName());
        return (APMultimediaARTVCService) getMicroApplicationContext().findServiceByInterface(APMultimediaARTVCService.class.getName());
    }

    /**
     * Get the Application Context
     *
     * @return MicroApplicationContext
     */
    public static MicroApplicationContext getMicroApplicationContext() {
        // The context is kept in a public static field, so once it is set, by this method or
        // directly by a caller, it is returned without another lookup.
        if (sMicroApplicationContext == null) {
            sMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        }
        return sMicroApplicationContext;
    }

    /**
     * Get the userId of the current user.
     * @return userId
     */

    public static String getUserId(){

        AuthService authService = (AuthService) getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        String uid = "";
        // A missing AuthService or missing user info leaves uid as the empty string rather than
        // null.
        if (authService != null && authService.getUserInfo() != null) {
            uid = authService.getUserInfo().getUserId();
        }

        LoggerFactory.getTraceLogger().debug(TAG, "getUserId uid=" + uid);
        return uid;
    }
    /**
     * Get the url of the current user's avatar.
     * @return userAvatar
     */

    public static String getUserAvatar(){

        AuthService authService = (AuthService) getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        String userAvatar = "";
        // Same fallback as getUserId: the result is the empty string when there is no service or
        // no user info.
        if (authService != null && authService.getUserInfo() != null) {
            userAvatar = authService.getUserInfo().getUserAvatar();
        }

        return userAvatar;
    }
}
