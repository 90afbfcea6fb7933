package com.alipay.mobile.beehive.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a beehive component's work off the main thread, on a shared pool of worker threads. */
public class MultiThreadUtil {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    public static void runOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
