package com.alipay.mobile.common.rpc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Hooks around a remote call. preHandle runs before the call (false: the call is not made and the
 * value in retValue is its result), postHandle after it, exceptionHandle when it failed (false:
 * the failure is swallowed and retValue is the result).
 */
public interface RpcInterceptor {

    boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                      Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extParams) throws RpcException;

    boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                       Object[] args, Annotation annotation) throws RpcException;

    boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                            Object[] args, RpcException exception, Annotation annotation) throws RpcException;
}
