package com.alipay.mobile.framework.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A Handler of a background thread whose messages hold back while the framework pauses
 * background work (pauseAll, for a sensitive scene): a message that comes up while paused is put
 * back a little later, until resumeAll or the await time has passed.
 */
public class PausableHandler extends Handler {

    private static final long RETRY_MILLIS = 50;
    private static volatile long sPausedUntil;

    public PausableHandler(Looper looper) {
        super(looper);
    }

    public PausableHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    /** Holds back the messages of every PausableHandler, at most awaitMillis. */
    public static void pauseAll(long awaitMillis) {
        sPausedUntil = SystemClock.uptimeMillis() + awaitMillis;
    }

    public static void pauseAll() {
        pauseAll(3000);
    }

    public static void resumeAll() {
        sPausedUntil = 0;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (SystemClock.uptimeMillis() < sPausedUntil) {
            sendMessageDelayed(Message.obtain(msg), RETRY_MILLIS);
            return;
        }
        super.dispatchMessage(msg);
    }
}
