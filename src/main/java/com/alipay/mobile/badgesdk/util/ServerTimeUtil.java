/*
 * Returns the server time from the Beehive service's executor, keeping the executor in a static
 * field after the first successful lookup, and -1 when it cannot be found or the call throws.
 */
package com.alipay.mobile.badgesdk.util;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.GetServerTimeExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class ServerTimeUtil {

    private static GetServerTimeExecutor serverTimeExecutor;

    public static long getServerTime() {
        try {
            // The service lookup repeats on every call until a service is found.
            if (serverTimeExecutor == null) {
                BeehiveService beehiveService = (BeehiveService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(BeehiveService.class.getName());
                if (beehiveService != null) {
                    serverTimeExecutor = beehiveService.getGetServerTimeExecutor();
                }
            }
            if (serverTimeExecutor != null) {
                long time = serverTimeExecutor.getServerTime(true);
                return time;
            }
        } catch (Exception e) {
            BadgeLog.exception(e);
        }
        // Callers must treat -1 as no time rather than as a timestamp.
        return -1;
    }

}
