package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;
import com.alipay.mobile.common.rpc.transport.InnerRpcInvokeContext;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The handler behind a facade proxy: each facade call runs the interceptors (the common ones, then
 * the proxy's own), and goes to the backend with its operation type (or, without one, its facade
 * and method).
 */
public class RpcInvocationHandler implements InvocationHandler {

    private static final String TAG = "RpcInvocationHandler";

    private final Class<?> facade;
    private final InnerRpcInvokeContext invokeContext;

    public RpcInvocationHandler(Class<?> facade, InnerRpcInvokeContext invokeContext) {
        this.facade = facade;
        this.invokeContext = invokeContext;
    }

    public InnerRpcInvokeContext getRpcInvokeContext() {
        return invokeContext;
    }

    public Class<?> getFacade() {
        return facade;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            }
            if ("hashCode".equals(method.getName())) {
                return System.identityHashCode(proxy);
            }
            if ("toString".equals(method.getName())) {
                return facade.getName() + "@proxy";
            }
            return method.invoke(this, args);
        }
        String operationType = RpcInvokerUtil.getOperationTypeValue(method, args);
        Annotation annotation = RpcInvokerUtil.getOperationTypeAnnotation(method);
        ThreadLocal<Object> retValue = new ThreadLocal<Object>();
        ThreadLocal<Map<String, Object>> extParams = new ThreadLocal<Map<String, Object>>();
        RpcCommonInterceptorManager common = RpcCommonInterceptorManager.getInstance();
        try {
            if (!common.preHandle(proxy, retValue, null, facade, method, args, annotation, extParams)) {
                return retValue.get();
            }
            for (RpcInterceptor interceptor : invokeContext.interceptors) {
                if (!interceptor.preHandle(proxy, retValue, null, facade, method, args, annotation, extParams)) {
                    return retValue.get();
                }
            }
            Object result = LocalRpcBackend.getInstance().call(operationType, facade, method, args, invokeContext);
            retValue.set(result);
            for (RpcInterceptor interceptor : invokeContext.interceptors) {
                interceptor.postHandle(proxy, retValue, null, facade, method, args, annotation);
            }
            common.postHandle(proxy, retValue, null, facade, method, args, annotation);
            return retValue.get();
        } catch (RpcException e) {
            e.setOperationType(operationType);
            e.setBgRpc(invokeContext.bgRpc);
            LoggerFactory.getTraceLogger().warn(TAG, operationType + " failed: " + e.getMessage());
            boolean rethrow = true;
            for (RpcInterceptor interceptor : invokeContext.interceptors) {
                rethrow &= interceptor.exceptionHandle(proxy, retValue, null, facade, method, args, e, annotation);
            }
            rethrow &= common.exceptionHandle(proxy, retValue, null, facade, method, args, e, annotation);
            if (rethrow) {
                throw e;
            }
            return retValue.get();
        }
    }
}
