package com.alipay.mobile.group.util;

import com.alipay.mobile.beehive.rpc.RpcRunnable;

/** One rpc of the group pages: the runner hands it the request, it calls the facade. */
public abstract class RpcCall<Req, Resp> implements RpcRunnable<Resp> {

    public abstract Resp call(Req request);

    @SuppressWarnings("unchecked")
    @Override
    public Resp execute(Object... params) {
        return call(params == null || params.length == 0 ? null : (Req) params[0]);
    }
}
