/*
 * Returns server time through a GetServerTimeExecutor that is fetched from BeehiveService and
 * cached statically once found. getCurrentServerTime falls back to the local clock. getServerTime
 * returns -1 instead, so callers can tell that the read failed.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.GetServerTimeExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class ServerTimeUtil {

    private static GetServerTimeExecutor timeExecutor = null;

    /**
     * 获取当前服务端时间，获取失败时返回本地时间
     */
    public static long getCurrentServerTime() {

        try {
            // The service is looked up again on each call until an executor is found; after that,
            // the cached executor is reused.
            if (timeExecutor == null) {
                BeehiveService beehiveService = (BeehiveService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveService.class.getName());
                if (beehiveService != null) {
                    timeExecutor = beehiveService.getGetServerTimeExecutor();

                }
            }

            // The executor's result is returned unchanged; only a missing executor or an exception
            // falls through to local time.
            if (timeExecutor != null)
                return timeExecutor.get();

        } catch (Exception e) {
            // Logs only the exception message, not its stack.
            LogUtil2.logThrowable(e);
        }
        return System.currentTimeMillis();

    }

    /**
     * 获取服务端时间，存在获取失败的情况
     * @return -1 表示获取失败
     * >0 表示服务端时间
     */
    public static long getServerTime() {

        try {
            if (timeExecutor == null) {
                BeehiveService beehiveService = (BeehiveService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveService.class.getName());
                if (beehiveService != null) {
                    timeExecutor = beehiveService.getGetServerTimeExecutor();

                }
            }

            // Whatever the executor returns is passed through; only a missing executor or an
            // exception yields -1 here.
            if (timeExecutor != null)
                return timeExecutor.getServerTime(true);

        } catch (Exception e) {
            LogUtil2.logThrowable(e);
        }
        return -1L;

    }
}
