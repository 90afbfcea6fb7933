package com.alipay.mobile.common.rpc.util;

import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Reads what a facade method calls.
 */
public class RpcInvokerUtil {

    private static final String OPERATION_TYPE = "com.alipay.mobile.framework.service.annotation.OperationType";

    /** The method's OperationType annotation, or null. */
    public static Annotation getOperationTypeAnnotation(Method method) {
        if (method == null) {
            return null;
        }
        for (Annotation annotation : method.getAnnotations()) {
            if (OPERATION_TYPE.equals(annotation.annotationType().getName())) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * The server operation that the facade method calls (its OperationType value; for the
     * SimpleRpcService facade, which names it at run time, its first argument), or null.
     */
    public static String getOperationTypeValue(Method method, Object[] args) {
        Annotation annotation = getOperationTypeAnnotation(method);
        if (annotation == null) {
            return method.getDeclaringClass() == SimpleRpcService.class && args != null && args.length > 0
                    ? (String) args[0] : null;
        }
        try {
            return (String) annotation.annotationType().getMethod("value").invoke(annotation);
        } catch (Exception e) {
            return null;
        }
    }
}
