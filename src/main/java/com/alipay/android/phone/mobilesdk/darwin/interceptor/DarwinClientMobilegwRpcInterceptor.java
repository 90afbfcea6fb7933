/*
 * Plugs DarwinRPCHandler into the gateway's proxy-based RPC pipeline. preHandle and postHandle
 * both get the RpcInvocationHandler behind the proxy and the call's operation type. preHandle
 * passes the invoke context to processRpcRequest and returns its result, while postHandle queues
 * processRpcResponse on TaskScheduleService. Calls with no handler or an empty operation type pass
 * through with false.
 */
package com.alipay.android.phone.mobilesdk.darwin.interceptor;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.handler.DarwinRPCHandler;
import com.alipay.mobile.base.rpc.impl.RpcInterceptorAdaptor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DarwinClientMobilegwRpcInterceptor extends RpcInterceptorAdaptor {
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> local, byte[] data, Class<?> clazz, Method method,
            Object[] args, RpcException exception, Annotation annotation) {
        // Returns false for every exception, so failed calls get no Darwin processing here.
        return false;
    }

    public boolean postHandle(Object proxy, ThreadLocal<Object> local, byte[] data, Class<?> clazz, Method method,
            Object[] args, Annotation annotation) {
        boolean handled = false;
        // Proxy.getInvocationHandler throws IllegalArgumentException if proxy is not a proxy
        // instance, and the cast fails if its handler is another type.
        final RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
        if (handler == null) {
            return handled;
        }

        final String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
        // TextUtils.isEmpty treats null and "" alike, so either one skips scheduling and returns
        // false.
        if (!TextUtils.isEmpty(operationType)) {
            // Process the A/B test response off the RPC thread
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName()))
                    .schedule(new Runnable() {
                public void run() {
                    // The invoke context is read when the task runs, not when it is scheduled, so
                    // the runnable keeps the handler itself.
                    DarwinRPCHandler.processRpcResponse(handler.getRpcInvokeContext(), operationType);
                }
            }, "process_abtest", 0L, TimeUnit.MILLISECONDS);
            // true means only that a task was queued, not that processRpcResponse has run or
            // succeeded.
            handled = true;
        }

        return handled;
    }

    public boolean preHandle(Object proxy, ThreadLocal<Object> local, byte[] data, Class<?> clazz, Method method,
            Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extParams) {
        boolean handled;
        RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
        if (handler == null) {
            handled = false;
        } else {
            String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
            if (TextUtils.isEmpty(operationType)) {
                handled = false;
            } else {
                RpcInvokeContext invokeContext = handler.getRpcInvokeContext();
                // The handler's boolean result is returned unchanged as this interceptor's
                // verdict.
                handled = DarwinRPCHandler.processRpcRequest(invokeContext, operationType);
            }
        }

        return handled;
    }
}
