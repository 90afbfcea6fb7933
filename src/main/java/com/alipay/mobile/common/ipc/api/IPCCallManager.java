package com.alipay.mobile.common.ipc.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxies of the other side's interfaces. A call looks up the bean registered under the
 * interface's name when it is made; with none registered (the other side is not there) it throws
 * IllegalStateException, as a call over an unbound link fails.
 */
public class IPCCallManager {
    private final ServiceBeanManager serviceBeanManager;

    IPCCallManager(ServiceBeanManager serviceBeanManager) {
        this.serviceBeanManager = serviceBeanManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getIpcProxy(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return "IpcProxy(" + clazz.getName() + ")";
                }
                Object bean = serviceBeanManager.getServiceBean(clazz.getName());
                if (!clazz.isInstance(bean)) {
                    throw new IllegalStateException("no service bean for " + clazz.getName());
                }
                try {
                    return method.invoke(bean, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
