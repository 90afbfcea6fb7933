/*
 * The Runnable the engine's handler fires once a request's delay has passed. It takes the task out
 * of both the running and delayed lists, then asks the task factory whether it may start given
 * what remains. If the factory agrees, the task is recorded as running and started.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;

final class DelayedRpcTask implements Runnable {
    final RequestTaskManager manager;
    final RequestTask task;

    DelayedRpcTask(RequestTaskManager manager, RequestTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task == null) {
            AlertLogger.info("RequestTaskManager", "processRpcRequest AlertRpcRequest task fail,mAlertRpcRequest or mAlertDataEngineManager is null");
        } else {
            AlertLogger.info("RequestTaskManager", "processRpcRequest AlertRpcRequest task");
            // Removing the task first keeps shouldStart from seeing the task in either list and
            // prevents a second entry in runningTasks. A task the factory declines is left in
            // neither list.
            manager.runningTasks.remove(task);
            manager.delayedTasks.remove(task);
            boolean startImmediately = manager.taskFactory.shouldStart(task, manager.runningTasks, manager.delayedTasks);
            if (startImmediately) {
                manager.runningTasks.add(task);
                task.start();
            }
        }
    }
}
