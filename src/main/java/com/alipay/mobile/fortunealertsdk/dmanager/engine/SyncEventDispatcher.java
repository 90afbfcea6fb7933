package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

/**
 * The engine's one worker thread: data processing, RPC results and delayed requests all run on
 * it in order, so the engine's state is touched by one thread only. Messages of data processing
 * are of type 1 (TASK_DATA_PROCESS), those of delayed requests of type 2 (TASK_RPC_DELAY).
 */
public final class SyncEventDispatcher {
    private Handler taskHandler;

    public synchronized Handler getTaskHandler() {
        if (taskHandler == null) {
            HandlerThread thread = new HandlerThread("AlertDataEngine");
            thread.start();
            taskHandler = new Handler(thread.getLooper());
        }
        return taskHandler;
    }

    public void post(Runnable task) {
        Handler handler = getTaskHandler();
        Message message = Message.obtain(handler, task);
        message.what = 1;
        handler.sendMessage(message);
    }

    public void postTask(Runnable task) {
        post(task);
    }

    public void postResultTask(Runnable task) {
        post(task);
    }

    public void execute(Runnable task) {
        post(task);
    }

    /**
     * Drops the tasks not yet run.
     */
    public void clearTasks() {
        AlertLogger.debug("SyncEventDispatcher", "clearTasks");
        if (taskHandler != null) {
            taskHandler.removeMessages(1);
            taskHandler.removeMessages(2);
        }
    }
}
