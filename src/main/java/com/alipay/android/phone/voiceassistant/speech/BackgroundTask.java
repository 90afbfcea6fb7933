package com.alipay.android.phone.voiceassistant.speech;

import com.alipay.android.phone.ThreadHandler;

/**
 * A task of the voice assistant in two steps: execute() on the background thread that runs it
 * (ThreadHandler's background tasks), then runOnUi() on the UI thread. A task overrides the step
 * it needs; the other does nothing.
 */
public abstract class BackgroundTask implements Runnable {

    /** The background step. */
    protected void execute() {
    }

    /** The UI step, posted once the background step is done. */
    protected void runOnUi() {
    }

    @Override
    public final void run() {
        execute();
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                runOnUi();
            }
        });
    }
}
