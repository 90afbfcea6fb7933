/*
 * Adds the computed product version as the x-mgs-productversion request header on each RPC it
 * intercepts. productVersion is package-private and is set by AntCryptInitValve before the
 * interceptor is registered. All three hooks return true whatever happens, and the exception and
 * post hooks do nothing else.
 */
package com.alipay.android.phone.securitycrypt;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class CryptRpcInterceptor implements RpcInterceptor
{
    String productVersion;
    
    @Override
    public final boolean exceptionHandle(final Object o, final ThreadLocal threadLocal, final byte[] array, final Class clazz, final Method method, final Object[] array2, final RpcException ex, final Annotation annotation) {
        return true;
    }
    
    @Override
    public final boolean postHandle(final Object o, final ThreadLocal threadLocal, final byte[] array, final Class clazz, final Method method, final Object[] array2, final Annotation annotation) {
        return true;
    }
    
    @Override
    public final boolean preHandle(final Object o, final ThreadLocal threadLocal, final byte[] array, final Class clazz, final Method method, final Object[] array2, final Annotation annotation, final ThreadLocal threadLocal2) {
        try {
            // An empty or null version leaves the request unchanged.
            if (!TextUtils.isEmpty(this.productVersion)) {
                ((RpcInvocationHandler)Proxy.getInvocationHandler(o)).getRpcInvokeContext().addRequestHeader("x-mgs-productversion", this.productVersion);
            }
        }
        catch (Throwable t) {
            // Errors, such as the target not being a proxy whose handler is an
            // RpcInvocationHandler, are only logged, and true is still returned.
            LoggerFactory.getTraceLogger().error("CryptRpcInterceptor", t);
        }
        return true;
    }
}
