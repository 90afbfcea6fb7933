package com.alipay.android.phone.discovery.envelope.common;

import com.alipay.mobile.common.rpc.RpcException;

/**
 * Contract for EnvelopeRpcExecutor: execute performs the call, and the other hooks get the
 * outcome. Each boolean hook returns false by default, so the executor's own error handling still
 * runs.
 */
public abstract class CommonRpcCallback<T> {
    /**
     * 执行RPC调用.
     * 
     * @param objs
     * @return
     */
    public abstract T execute(Object... objs);
    
    /**
     * execute by UI thread.
     * 
     * @param t
     * @param objs
     */
    public abstract void onRpcSuccess(T t, Object... objs);
    
    /**
     * execute by UI thread.
     * 
     * @param t
     * @param objs
     * @return true if the failure was handled
     */
    public boolean onRpcFail(T t, Object... objs) {
        return false;
    }
    
    /**
     * execute by UI thread.
     * 
     * @return true if the exception was handled
     */
    public boolean handleRpcException(RpcException rpcException, Object... param) {
        return false;
    }
    
    /**
     * execute by UI thread.
     * 
     * @param rpcException
     * @param param
     * @return true if the error was handled
     */
    public boolean handleNetworkError(RpcException rpcException, Object... param) {
        return false;
    }
}
