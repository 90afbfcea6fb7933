/*
 * Wraps runnables posted to the UI thread so that any Throwable they raise is logged instead of
 * escaping to the main thread, where an uncaught exception would end the app.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import com.alipay.mobile.common.logging.LogCatLog;

final class SafeRunnable implements Runnable {
    final EmotionStickerListFragment fragment;
    final Runnable runnable;

    SafeRunnable(EmotionStickerListFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Throwable throwable) {
            LogCatLog.printStackTraceAndMore(throwable);
        }
    }
}
