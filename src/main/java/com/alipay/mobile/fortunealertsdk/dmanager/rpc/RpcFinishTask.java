/*
 * The last step for a finished task. It logs the outcome and removes the task from the manager's
 * runningTasks, so later shouldStart calls no longer receive it. It needs task.manager to be set,
 * as postRequest does.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

final class RpcFinishTask implements Runnable {

    final AlertRequestTask task;
    final boolean success;

    RpcFinishTask(AlertRequestTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void run() {
        AlertLogger.info("AlertRequestTask" , task.request == null ? null : task.request.alertRequestContext, "onFinish, success=" + success);
        task.manager.runningTasks.remove(task);
    }

}
