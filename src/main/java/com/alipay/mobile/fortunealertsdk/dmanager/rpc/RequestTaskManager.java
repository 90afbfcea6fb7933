/*
 * Schedules request tasks on the engine. postRequest builds a task through the factory, binds it
 * to this manager, and then either posts a ProcessRpcTask at once or puts the task in delayedTasks
 * and sends a DelayedRpcTask after delayTime milliseconds. runningTasks and delayedTasks are plain
 * LinkedLists shared with those runnables, with the factory's shouldStart and with RpcFinishTask.
 * cancelAll flags every listed task, empties both lists and clears the engine's tasks.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.fortunealertsdk.dmanager.engine.SyncEventDispatcher;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

import java.util.LinkedList;
import java.util.List;

public final class RequestTaskManager {

    /**
     * The factory must be set before postRequest is called with an engine in place, because
     * createTask is called on it directly.
     */
    public TaskFactory                          taskFactory;
    final List<RequestTask>     runningTasks;
    final List<RequestTask>     delayedTasks;
    public SyncEventDispatcher engine;

    public RequestTaskManager() {
        this.runningTasks = new LinkedList<RequestTask>();
        this.delayedTasks = new LinkedList<RequestTask>();
    }

    /**
     * 取消所有正在执行和延时等待的请求
     */
    public final void cancelAll() {
        // Cancelling only sets each task's flag. Callbacks and result steps already queued see the
        // flag and call onCancelled.
        for (RequestTask task : this.runningTasks) {
            task.cancel();
        }
        this.runningTasks.clear();
        for (RequestTask task : this.delayedTasks) {
            task.cancel();
        }
        if(engine != null){
            engine.clearTasks();
        }
        this.delayedTasks.clear();
    }

    /**
     * 提交请求任务，delayTime大于0时延时执行，否则立即处理
     *
     * @param request rpc请求对象
     */
    public final void postRequest(BaseRpcRequest2 request) {
        AlertLogger.debug("RequestTaskManager", "post AlertRpcRequest = " + request);
        // Without an engine, the request is dropped with only a log line and no task is created.
        if (this.engine == null) {
            AlertLogger.info("RequestTaskManager", "post AlertRpcRequest task fail,mTaskManager == null");
            return;
        }

        final RequestTask task = this.taskFactory.createTask(request);
        task.manager = this;
        // For example, a delayTime of 0 or -5 is posted for immediate handling, while 300 puts the
        // task in delayedTasks and sends a handler message that fires 300 ms later.
        if (request.delayTime <= 0) {
            AlertLogger.debug("RequestTaskManager", "processRpcRequest AlertRpcRequest task immediately");
            this.engine.postTask(new ProcessRpcTask(this, task));
        } else {
            AlertLogger.debug("RequestTaskManager", "post delayed AlertRpcRequest task");
            // The task is added before the message is sent, so cancelAll can flag it while it
            // waits. DelayedRpcTask removes it when the delay ends.
            delayedTasks.add(task);
            SyncEventDispatcher engine = this.engine;
            DelayedRpcTask delayedTask = new DelayedRpcTask(this, task);
            long delayMillis = request.delayTime;
            Handler handler = engine.getTaskHandler();
            // When there is no handler, the task stays in delayedTasks without being scheduled.
            if (handler == null) {
                AlertLogger.info("TaskManager", "postTask,taskHandler == null,taskType= " + AlertUtils.getTaskTypeString(2));
            } else {
                // A Message built with a Runnable makes the handler run delayedTask. Its what is
                // set to 2, the same task type value that is logged when the handler is missing.
                Message message = Message.obtain(handler, delayedTask);
                message.what = 2;
                handler.sendMessageDelayed(message, delayMillis);
            }
        }
    }
}
