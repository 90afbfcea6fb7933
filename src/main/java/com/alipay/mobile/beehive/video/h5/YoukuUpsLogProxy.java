/*
 * Routes the player SDK's UPS log calls into LogUtils at the matching level, adding a fixed prefix
 * to every tag so these lines can be filtered together. Every method returns 0 unconditionally, so
 * a caller cannot tell from the return value whether anything was written.
 */
package com.alipay.mobile.beehive.video.h5;

import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.youku.upsplayer.util.UpsLogProxy;

/**
 * 优酷的Ups日志
 */

public class YoukuUpsLogProxy implements UpsLogProxy.LogProxyWorker {

    @Override
    public int d(String tag, String msg) {
        LogUtils.debug("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable throwable) {
        // Only the e overload with a Throwable passes it on, through errorWithThrowable. This
        // overload and the other d, i, v and w overloads with a Throwable log only the tag and
        // message.
        LogUtils.debug("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        LogUtils.error("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable throwable) {
        LogUtils.errorWithThrowable("[Youku-Ups]" + tag, msg, throwable);

        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        LogUtils.info("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable throwable) {
        LogUtils.info("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int v(String tag, String msg) {
        LogUtils.verbose("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int v(String tag, String msg, Throwable throwable) {
        LogUtils.verbose("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        LogUtils.warn("[Youku-Ups]" + tag, msg);

        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable throwable) {
        LogUtils.warn("[Youku-Ups]" + tag, msg);

        return 0;
    }
}
