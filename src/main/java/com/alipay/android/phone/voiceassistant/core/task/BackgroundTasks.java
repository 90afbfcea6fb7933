package com.alipay.android.phone.voiceassistant.core.task;

import com.alipay.android.phone.ThreadHandler;

/** Runs a voice assistant task on the background thread. */
public final class BackgroundTasks {
    public static void execute(Runnable task) {
        ThreadHandler.getInstance().addBgTask(task);
    }
}
