package com.alipay.mobile.common.rpc.impl;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * An {@link RpcInterceptor} that lets every call through; subclasses override the hooks they need.
 */
public class RpcInterceptorAdaptor implements RpcInterceptor {

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                             Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extParams) throws RpcException {
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                              Object[] args, Annotation annotation) throws RpcException {
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                                   Object[] args, RpcException exception, Annotation annotation) throws RpcException {
        return true;
    }
}
