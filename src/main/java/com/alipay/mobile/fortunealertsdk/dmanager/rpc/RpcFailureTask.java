/*
 * The result step for a failed RPC. Unless the task was cancelled, it builds an AlertExceptionInfo
 * from the response, dispatches it, and finishes the task as unsuccessful.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;

final class RpcFailureTask implements Runnable {

    final AlertRequestTask task;
    final ResponsePB response;

    RpcFailureTask(AlertRequestTask task, ResponsePB response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        if (task.cancelled.get()) {
            task.onCancelled();
        } else {
            AlertExceptionInfo info;
            // There are three cases here. A null response and a success-true response with a null
            // result each get a fixed message. Anything else copies the response's result code,
            // description, view, show type and follow action; for example, a response with success
            // false or null and a null result takes this copy branch.
            if (response == null) {
                info = new AlertExceptionInfo("responsePB is null");
            } else if (response.success != null && response.success && response.result == null) {
                info = new AlertExceptionInfo("result in response is null");
            } else {
                info = new AlertExceptionInfo();
                info.resultCode = response.resultCode;
                info.resultDesc = response.resultDesc;
                info.resultView = response.resultView;
                info.showType = response.showType;
                info.followAction = response.followAction;
            }
            task.dispatchException(info);
            task.finish(false);
        }
    }

}
