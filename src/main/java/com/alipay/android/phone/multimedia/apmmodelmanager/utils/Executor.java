package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The model manager's background thread for downloads and file work. */
public class Executor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
