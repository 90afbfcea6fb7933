package com.alipay.android.phone;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A task for ThreadHandler's background threads. A task gives its work by overriding one of
 * execute, doInBackground or runTask (each default calls the next), and may hear its failure in
 * onException, onFailure or onError (likewise chained). An exception never leaves run.
 */
public abstract class AbstractBgTask implements Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            onException(e);
        }
    }

    protected void execute() {
        doInBackground();
    }

    protected void doInBackground() {
        runTask();
    }

    protected void runTask() {
    }

    protected void onException(Exception e) {
        onFailure(e);
    }

    protected void onFailure(Exception e) {
        onError(e);
    }

    protected void onError(Exception e) {
        LoggerFactory.getTraceLogger().error("AbstractBgTask", e);
    }
}
