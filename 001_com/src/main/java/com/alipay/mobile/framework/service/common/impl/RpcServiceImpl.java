package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the gateway: the program's server can't be had, so a facade call is answered from
 * local data. The answer to operation X is the Java resource rpc/X.json (parsed into the method's
 * return type) when the build has one; otherwise an empty result object (its fields at their
 * defaults, so "success" is false and the callers take their failure path).
 */
public class RpcServiceImpl extends RpcService {

    private static final String TAG = "RpcService";

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public <T> T getRpcProxy(Class<T> facade) {
        return proxy(facade);
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> facade) {
        return proxy(facade);
    }

    @Override
    public <T> T getPBRpcProxy(Class<T> facade) {
        return proxy(facade);
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(final Class<T> facade) {
        return (T) Proxy.newProxyInstance(facade.getClassLoader(), new Class<?>[]{facade}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return facade.getName() + "@stand-in";
                    }
                }
                OperationType operation = method.getAnnotation(OperationType.class);
                String operationType = operation != null ? operation.value() : facade.getName() + "." + method.getName();
                return answer(operationType, method.getReturnType(), method.getGenericReturnType());
            }
        });
    }

    static Object answer(String operationType, Class<?> returnType, Type genericType) {
        if (returnType == void.class) {
            return null;
        }
        String local = readLocal(operationType);
        if (local != null) {
            try {
                return JSON.parseObject(local, genericType);
            } catch (RuntimeException e) {
                Log.w(TAG, "bad local answer for " + operationType, e);
            }
        }
        return empty(returnType);
    }

    private static String readLocal(String operationType) {
        InputStream in = RpcServiceImpl.class.getClassLoader().getResourceAsStream("rpc/" + operationType + ".json");
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Object empty(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type.isPrimitive()) {
            if (type == long.class) {
                return 0L;
            }
            if (type == float.class) {
                return 0f;
            }
            if (type == double.class) {
                return 0d;
            }
            if (type == byte.class) {
                return (byte) 0;
            }
            if (type == short.class) {
                return (short) 0;
            }
            return 0;
        }
        if (type == String.class || type.isInterface() || java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
