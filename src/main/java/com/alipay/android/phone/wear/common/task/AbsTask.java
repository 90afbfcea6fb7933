package com.alipay.android.phone.wear.common.task;

/**
 * A job for TaskController.start: doBackground runs on a worker thread, then onSuccess with its
 * result (or onError with what it threw) and onFinished run on the main thread.
 */
public abstract class AbsTask<ResultType> {

    private volatile boolean cancelled;

    protected abstract ResultType doBackground() throws Throwable;

    protected abstract void onSuccess(ResultType result);

    /**
     * @param isCallbackError true when the error was thrown by onSuccess itself rather than by
     *                        doBackground
     */
    protected abstract void onError(Throwable e, boolean isCallbackError);

    /** Called by TaskController.start on the starting thread, before the background part. */
    protected void onWaiting() {
    }

    protected void onCancelled() {
    }

    protected void onFinished() {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
