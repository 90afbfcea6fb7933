package com.youku.upsplayer.util;

import android.util.Log;

/**
 * The video service client's log sink, one for the process: the host hands it a worker to take
 * the client's logs ({@link #setProxy}); until then they go to android.util.Log.
 */
public class UpsLogProxy {

    /** Takes the client's log lines, level by level, as android.util.Log does. */
    public interface LogProxyWorker {
        int d(String tag, String msg);

        int d(String tag, String msg, Throwable throwable);

        int e(String tag, String msg);

        int e(String tag, String msg, Throwable throwable);

        int i(String tag, String msg);

        int i(String tag, String msg, Throwable throwable);

        int v(String tag, String msg);

        int v(String tag, String msg, Throwable throwable);

        int w(String tag, String msg);

        int w(String tag, String msg, Throwable throwable);
    }

    private static final UpsLogProxy INSTANCE = new UpsLogProxy();

    private volatile LogProxyWorker worker;

    public static UpsLogProxy getInstance() {
        return INSTANCE;
    }

    public void setProxy(LogProxyWorker worker) {
        this.worker = worker;
    }

    int d(String tag, String msg) {
        LogProxyWorker w = worker;
        return w != null ? w.d(tag, msg) : Log.d(tag, msg);
    }

    int e(String tag, String msg) {
        LogProxyWorker w = worker;
        return w != null ? w.e(tag, msg) : Log.e(tag, msg);
    }
}
