/*
 * Wraps an RPC executor in a dynamic-proxy handler that times and logs calls whose interface
 * method carries an RpcMonitor annotation. For an annotated method, invoke opens a
 * TimeConsumingLogAgent before the call and forwards the call to the wrapped executor. It then
 * records the response's resultStatus and the annotation-named fields, read by reflection, before
 * ending the log. An RpcException raised by the target is logged and rethrown to the caller; any
 * other failure is logged and swallowed, giving a null result.
 */
package com.ali.user.mobile.rpc;

import android.text.TextUtils;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.log.TimeConsumingLogAgent;
import com.alipay.mobile.common.rpc.RpcException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Rpc方法监控
 *
 */
public class RpcMonitorInvocationHandler implements InvocationHandler {
    private static final String TAG = "RpcMonitor";
    /**
     * Rpc代理类
     */
    private Object rpcExecutor = null;

    /**
     * 构造函数
     *
     * @param rpcExecutor 代理执行者
     */
    public RpcMonitorInvocationHandler(Object rpcExecutor) {
        this.rpcExecutor = rpcExecutor;
    }

    /**
     * 获取属性值
     *
     * @param result
     * @param key
     * @return
     */
    private String getString(Object result, String key) {
        String value = null;
        try {
            // getField finds only public fields, including inherited ones. A missing field or an
            // access error is logged and gives null, while a field holding null becomes the text
            // "null".
            Field field = result.getClass().getField(key);
            field.setAccessible(true);
            value = String.valueOf(field.get(result));
        } catch (Exception e) {
            AliUserLog.w(TAG, e);
        }
        return value;
    }

    /**
     * 执行Rpc后处理
     *
     * @param agent
     * @param result
     * @param rpcMonitor
     */
    private void monitorPostRpc(TimeConsumingLogAgent agent, Object result, RpcMonitor rpcMonitor) {
        // The agent is non-null only when monitorPreRpc found an annotation, so rpcMonitor is also
        // non-null inside this block.
        if (agent != null) {
            // Exceptions from logging are caught here, so a monitoring error does not replace the
            // RPC result.
            try {
                if (result == null) {
                    agent.addParam3("response=null").commit();
                } else {
                    monitorRpcStatus(agent, result);
                    if (!TextUtils.isEmpty(rpcMonitor.param1())) {
                        agent.addParam1(getString(result, rpcMonitor.param1()));
                    }
                    // Each external parameter name serves both as the log key and as the name of
                    // the response field to read.
                    for (String extPram : rpcMonitor.externalParams()) {
                        agent.addExtParam(extPram, getString(result, extPram));
                    }
                }
                agent.logEnd().commit();
            } catch (Exception e) {
                AliUserLog.w(TAG, e);// 记录但不抛出。
            }
        }
    }

    /**
     * 执行Rpc前处理
     *
     * @param rpcMonitor
     * @return
     */
    private TimeConsumingLogAgent monitorPreRpc(RpcMonitor rpcMonitor) {
        TimeConsumingLogAgent agent = null;
        // Methods without the annotation get no agent, so every later monitoring step for that
        // call is skipped.
        if (rpcMonitor != null) {
            agent = new TimeConsumingLogAgent(rpcMonitor.behavior(), rpcMonitor.userCaseId(), rpcMonitor.seedId());
            agent.logFacade(rpcMonitor.operationType()).logStart();
        }
        return agent;
    }

    /**
     * rpc抛出的异常处理
     *
     * @param agent
     * @param e
     */
    private void monitorRpcException(TimeConsumingLogAgent agent, RpcException e) {
        AliUserLog.w(TAG, e);
        if (agent != null) {
            TimeConsumingLogAgent.logRpcException(agent, e);
            agent.logEnd().commit();
        }
    }

    /**
     * rpc响应状态
     *
     * @param agent
     * @param result
     */
    private void monitorRpcStatus(TimeConsumingLogAgent agent, Object result) {
        agent.addParam3(getString(result, "resultStatus"));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        RpcMonitor rpcMonitor = method.getAnnotation(RpcMonitor.class);
        TimeConsumingLogAgent agent = monitorPreRpc(rpcMonitor);
        Object result = null;
        try {
            // Method.invoke wraps whatever the target throws in an InvocationTargetException, so
            // the original exception is reached through getCause below.
            result = method.invoke(rpcExecutor, args);
            monitorPostRpc(agent, result, rpcMonitor);
        } catch (Throwable e) {
            AliUserLog.w(TAG, e);
            // Only an RpcException from the target is ended in the log and rethrown. Other
            // throwables, including reflection failures whose cause is not an RpcException, fall
            // through to a null result.
            if (e.getCause() instanceof RpcException) {
                monitorRpcException(agent, (RpcException) e.getCause());
                throw (RpcException) e.getCause();
            }
            result = null;
        }
        return result;
    }
}
