package com.alipay.android.app.birdnest.util;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.framework.AlipayApplication;

/** Helpers of the template container's pages. */
public class BNAppUtil {

    /** The framework's beehive service, or null when it has none. */
    public static BeehiveService retrieveBeehiveService() {
        try {
            return (BeehiveService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(BeehiveService.class.getName());
        } catch (Throwable t) {
            return null;
        }
    }
}
