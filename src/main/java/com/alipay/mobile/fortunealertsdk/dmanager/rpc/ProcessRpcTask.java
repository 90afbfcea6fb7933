/*
 * The Runnable posted to the engine for a request with no delay. It clears the task from both
 * lists and asks the task factory's shouldStart whether it may begin. If so, it adds the task to
 * runningTasks and starts it.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

final class ProcessRpcTask implements Runnable {
    final RequestTaskManager manager;
    final RequestTask task;

    ProcessRpcTask(RequestTaskManager manager, RequestTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task == null) {
            AlertLogger.info("RequestTaskManager", "processRpcRequest AlertRpcRequest task fail,mAlertRpcRequest or mAlertDataEngineManager is null");
        } else {
            AlertLogger.info("RequestTaskManager", "processRpcRequest AlertRpcRequest task");
            manager.runningTasks.remove(task);
            manager.delayedTasks.remove(task);
            // A declined task has already been removed from both lists, and it is not retried
            // here.
            boolean startImmediately = manager.taskFactory.shouldStart(task, manager.runningTasks, manager.delayedTasks);
            if (startImmediately) {
                manager.runningTasks.add(task);
                task.start();
            }
        }
    }
}
