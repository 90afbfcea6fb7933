package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.youku.player.util.LogProxy;

/**
 * Routes Youku player logs to LogUtils with a "[Youku]" tag prefix. debug logs at debug, two-argument
 * error at warn, and error with a throwable at error. Every method returns 0.
 */
public class YoukuLogProxy implements LogProxy.LogProxyWorker {
    @Override
    public final int debug(String tag, String msg) {
        LogUtils.debug("[Youku]" + tag, msg);
        return 0;
    }

    @Override
    public final int debug(String tag, String msg, Throwable tr) {
        // The throwable is dropped at this level.
        LogUtils.debug("[Youku]" + tag, msg);
        return 0;
    }

    @Override
    public final int error(String tag, String msg) {
        LogUtils.warn("[Youku]" + tag, msg);
        return 0;
    }

    @Override
    public final int error(String tag, String msg, Throwable tr) {
        LogUtils.error("[Youku]" + tag, msg, tr);
        return 0;
    }
}
