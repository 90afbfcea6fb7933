package com.belrovia.wealth.stock.stockplate.request;

import com.alipay.mobile.beehive.rpc.RpcTask;

/**
 * Outcome of a {@link CellRequest}, delivered on the main thread.
 */
public interface ResponseCallBack<T> {

    /** The server answered with a successful result. */
    void onSuccess(T response);

    /** The server answered, but the result is not a success. */
    void onUpdate(T response);

    /** The call did not reach an answer (network, server or parse error). */
    void onFailure(Exception error, RpcTask rpcTask);
}
