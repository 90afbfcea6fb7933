package com.alipay.mobile.group.util;

import com.alipay.mobile.beehive.rpc.RpcTask;

/**
 * The group pages' callback of one rpc. The subscribers pass on success, failure, exception and
 * cancel; the runners mark begin, response, background result and finish. Every hook does
 * nothing here: a callback overrides the ones it needs.
 */
public class RpcCallback2<T> {

    public void onBegin() {
    }

    /** Any answer of the server, before it is told apart as success or failure. */
    public void onResponse(T result) {
    }

    public void onSuccess(T result) {
    }

    public void onFail(T result) {
    }

    /** A failure without a result: the call threw. */
    public void onFail(Exception e, RpcTask rpcTask) {
    }

    public void onException(Exception e, RpcTask rpcTask) {
    }

    public void onCancel() {
    }

    /** The result, handed on before onSuccess. */
    public void onBackgroundResult(T result) {
    }

    public void onFinish() {
    }

    /** A failure with the server's answer, as the delete subscribers report it. */
    public void a(T result) {
    }

    /** A success, as the delete subscribers report it. */
    public void b(T result) {
    }
}
