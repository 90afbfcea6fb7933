package com.alipay.mobile.fund.manager.rpc;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * The fund pages' subscriber of a gateway call: a success goes to the page's callback with the app
 * the page runs in; a failed reply is shown as RpcSubscriber shows it.
 */
public class CommonRpcSubscriber<T> extends RpcSubscriber<T> {

    private final MicroApplication application;
    private final RpcCallback callback;

    public CommonRpcSubscriber(MicroApplication application, Object host, RpcCallback callback) {
        super(host);
        this.application = application;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(T result) {
        super.onSuccess(result);
        if (callback != null) {
            callback.onRpcResult(application, result);
        }
    }
}
