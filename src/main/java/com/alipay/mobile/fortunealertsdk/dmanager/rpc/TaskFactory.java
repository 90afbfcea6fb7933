/*
 * The strategy the manager uses to build one task per request and to decide, from the current
 * running and delayed lists, whether a task starts now.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import java.util.List;

public interface TaskFactory {

    RequestTask createTask(BaseRpcRequest2 request);

    boolean shouldStart(RequestTask target, List<RequestTask> runningTasks, List<RequestTask> delayedTasks);
}
