package com.youku.upsplayer.util;

/**
 * The video service client's log, through {@link UpsLogProxy}.
 */
public class Logger {

    public static void d(String tag, String msg) {
        UpsLogProxy.getInstance().d(tag, msg);
    }

    public static void e(String tag, String msg) {
        UpsLogProxy.getInstance().e(tag, msg);
    }
}
