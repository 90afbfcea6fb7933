/*
 * Receives the outcome of an alert RPC call and turns it into the next step for the owning
 * AlertRequestTask. Each callback does nothing but log when the task's state is already finished,
 * and calls onCancelled when the task was cancelled. Otherwise it hands the outcome on:
 * exceptions, and successes with a result, mark the task finished and post RpcExceptionTask or
 * RpcSuccessTask to the manager's engine. Failures, and successes whose result is null, go to
 * dispatchFailure. The base subscriber's own handling runs on every live success, but on
 * exceptions and failures only in normal refresh scenes where the data source asks for it.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertUtils;

final class AlertRequestSubscriber extends RpcSubscriber {

    /**
     * The task whose state, cancelled flag, request, data source and manager all three callbacks
     * read.
     */
    final AlertRequestTask task;

    AlertRequestSubscriber(AlertRequestTask task, Object rpcProxy) {
        super(rpcProxy);
        this.task = task;
    }

    @Override
    protected final void onException(Exception exception, RpcTask rpcTask) {
        AlertLogger.warn("AlertRequestTask", task.request.alertRequestContext, "onException", exception);
        // Checking the finished state first means a late or repeated callback for a task already
        // marked finished is dropped, so its result is not delivered a second time.
        if (task.state.get() == RequestTask.STATE_FINISHED) {
            AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "task has been finished");
        } else {
            if (task.cancelled.get()) {
                task.onCancelled();
            } else {
                // 仅在正常刷新场景且数据源要求时交给父类提示异常
                if (AlertUtils.isNormalRefreshScene(task.request)
                        && (task.dataSource != null)
                        && task.dataSource.needNoticeException(task.request.alertRequestContext)) {
                    super.onException(exception, rpcTask);
                }

                // The task is marked finished before the post, so any later callback is dropped by
                // the check above. When the manager or engine is null, the post is skipped and the
                // task ends finished with no result step.
                task.markFinished();
                if (!(task.manager == null || task.manager.engine == null)) {
                    task.manager.engine.postResultTask(new RpcExceptionTask(task, exception));
                }
            }
        }
    }

    @Override
    protected final void onFail(Object responsePB) {
        // The cast expects the RPC layer to deliver a ResponsePB; any other type throws
        // ClassCastException here.
        ResponsePB responsePB1 = (ResponsePB) responsePB;
        AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "onFail IN");
        if (task.state.get() == RequestTask.STATE_FINISHED) {
            AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "task has been finished");
        } else {
            if (task.cancelled.get()) {
                task.onCancelled();
            } else {
                // 仅在正常刷新场景且数据源要求时交给父类提示失败
                if (AlertUtils.isNormalRefreshScene(task.request)
                        && (task.dataSource != null)
                        && task.dataSource.needNoticeException(task.request.alertRequestContext)) {
                    super.onFail(responsePB1);
                }
                // Unlike the other two paths, this one does not mark the task finished itself.
                task.dispatchFailure(responsePB1);
            }
        }

    }

    @Override
    protected final void onSuccess(Object responsePB) {
        ResponsePB responsePB1 = (ResponsePB) responsePB;
        AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "onDataSuccess IN");
        if (task.state.get() == RequestTask.STATE_FINISHED) {
            AlertLogger.info("AlertRequestTask", task.request.alertRequestContext, "task has been finished");
        } else {
            if (task.cancelled.get()) {
                task.onCancelled();
            } else {
                // The base success handling runs before the result check, so it fires even when
                // the result turns out to be null.
                super.onSuccess(responsePB1);
                // A success whose result is null is reported to the monitor and then handled as a
                // failure, not as a success.
                if (responsePB1.result == null) {
                    AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK","REMOTE_RESULTPB_NULL");
                    AlertLogger.info("AlertRequestTask", task.request.alertRequestContext,"rpc response success,but responsePB.result is null");
                    task.dispatchFailure(responsePB1);
                }else{
                    // This is marked finished before posting for the same reason as in
                    // onException.
                    task.markFinished();
                    if (!(task.manager == null || task.manager.engine == null)) {
                        task.manager.engine.postResultTask(new RpcSuccessTask(task, responsePB1));
                    }
                }
            }
        }

    }

}
