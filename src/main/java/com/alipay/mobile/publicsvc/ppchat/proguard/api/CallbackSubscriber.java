/*
 * Adapts a beehive RpcSubscriber to a ResultCallback. Success passes the result to onSuccess, and
 * a failed result goes to onFail. Each exception hook first runs the superclass handler and then
 * calls onFail(null), so callers get null on exceptions and the typed result only on a business
 * failure. With a null callback, every hook does only the superclass work.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.api;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;

/**
 * 将RPC结果转发给{@link ResultCallback}的订阅者。
 *
 * @param <ResultType>
 */
public final class CallbackSubscriber<ResultType> extends RpcSubscriber<ResultType> {

    /**
     * May be null; each hook checks it before forwarding anything.
     */
    ResultCallback<ResultType> callback;

    private CallbackSubscriber() {
    }

    public CallbackSubscriber(ActivityResponsable responsable, ResultCallback callback) {
        super(responsable);
        this.callback = callback;
    }

    @Override
    protected final void onException(Exception e, RpcTask rpcTask) {
        super.onException(e, rpcTask);
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    protected final void onFail(ResultType result) {
        if (callback != null) {
            callback.onFail(result);
        }
    }

    @Override
    protected final void onNetworkException(Exception e, RpcTask rpcTask) {
        super.onNetworkException(e, rpcTask);
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    protected final void onNotNetworkException(Exception e, RpcTask rpcTask) {
        super.onNotNetworkException(e, rpcTask);
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    protected final void onSuccess(ResultType result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

}
