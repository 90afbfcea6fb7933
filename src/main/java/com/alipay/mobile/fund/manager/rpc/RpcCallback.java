package com.alipay.mobile.fund.manager.rpc;

import com.alipay.mobile.framework.app.MicroApplication;

/**
 * What a fund page does with a successful gateway reply, handed over by CommonRpcSubscriber with
 * the app the page runs in.
 */
public abstract class RpcCallback {
    public abstract void onRpcResult(MicroApplication microApplication, Object result);
}
