/*
 * The result step posted by the subscriber after an RPC exception. If the task was not cancelled
 * in the meantime, it wraps the exception in an AlertExceptionInfo, dispatches it, and finishes
 * the task as unsuccessful.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;

final class RpcExceptionTask implements Runnable {

    final AlertRequestTask task;
    final Exception exception;

    RpcExceptionTask(AlertRequestTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        if (task.cancelled.get()) {
            task.onCancelled();
        } else {
            AlertExceptionInfo info = new AlertExceptionInfo();
            info.exception = exception;
            task.dispatchException(info);
            task.finish(false);
        }
    }
}
