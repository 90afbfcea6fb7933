package com.alipay.mobile.common.logging.util.crash;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Told the stack text of a throwable the logging reports (the application uses it to decide on
 * the ArrayMap cache).
 */
public abstract class ThrowableListener {

    private static final List<ThrowableListener> sListeners = new CopyOnWriteArrayList<>();

    public static void addThrowableListener(ThrowableListener listener) {
        if (listener != null) {
            sListeners.add(listener);
        }
    }

    public abstract void onThrowable(String stackTraceString);
}
