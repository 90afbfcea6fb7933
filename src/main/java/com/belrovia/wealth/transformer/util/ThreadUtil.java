package com.belrovia.wealth.transformer.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The transformer engine's worker thread, for work that must not run on the main thread
 * (exposure logging).
 */
public class ThreadUtil {
    private static final ThreadUtil INSTANCE = new ThreadUtil();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "transformer-worker");
        t.setDaemon(true);
        return t;
    });

    public static ThreadUtil getInstance() {
        return INSTANCE;
    }

    public void executeInWorkerThread(Runnable runnable) {
        if (runnable != null) {
            worker.execute(runnable);
        }
    }
}
