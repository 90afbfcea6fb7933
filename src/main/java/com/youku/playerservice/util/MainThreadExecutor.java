/*
 * Executor that posts each task to a handler on the Android main looper, so tasks run later on the
 * UI thread in the order they were submitted.
 */
package com.youku.playerservice.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** {@inheritDoc} */
    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
