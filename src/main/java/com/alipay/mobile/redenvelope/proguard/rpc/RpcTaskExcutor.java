package com.alipay.mobile.redenvelope.proguard.rpc;

import android.app.Activity;

import com.alipay.giftprod.common.service.facade.result.CommonResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.ext.RpcExcutor;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * The call of an RpcTask: the run callback with the task's facade on a worker thread, then (on that
 * thread; the callbacks post to the UI themselves) its after and the outcome: a CommonResult by its
 * success flag, anything else or an exception as a failure.
 */
public final class RpcTaskExcutor extends RpcExcutor<Object> {

    final RpcTask<?, ?> task;

    public RpcTaskExcutor(RpcTask<?, ?> task, Activity activity) {
        super(activity, 0);
        this.task = task;
    }

    @Override
    public Object excute(Object... args) {
        RpcRunCallback run = task.runCallback;
        return run == null ? null : run.run(AlipayServices.getRpcProxy(task.serviceClass));
    }

    @Override
    public void onRpcFinish(Object result, Object... args) {
        done(result);
    }

    @Override
    public void onNetworkError(RpcException e, Object... args) {
        done(null);
    }

    @Override
    public void onRpcException(RpcException e, Object... args) {
        done(null);
    }

    @Override
    public void onException(Exception e, Object... args) {
        done(null);
    }

    private void done(Object result) {
        if (task.runCallback != null) {
            task.runCallback.after();
        }
        RpcResultCallback callback = task.resultCallback;
        if (callback == null) {
            return;
        }
        if (result instanceof CommonResult && ((CommonResult) result).success) {
            callback.onSuccess(result);
        } else {
            callback.onFail(result);
        }
    }
}
