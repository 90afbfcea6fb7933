package com.alipay.mobile.common.ipc.api;

/**
 * The calls between the app's processes (the push process and the main one). Every part of the
 * program runs in one process here: a service bean registered under its interface's name is what
 * a proxy of that interface calls.
 */
public final class IPCApiFactory {
    private static final ServiceBeanManager SERVICE_BEAN_MANAGER = new ServiceBeanManager();
    private static final IPCContextManager IPC_CONTEXT_MANAGER = new IPCContextManager(SERVICE_BEAN_MANAGER);

    private IPCApiFactory() {
    }

    /** Where a process registers the beans that the other side calls. */
    public static ServiceBeanManager getSingletonServiceBeanManager() {
        return SERVICE_BEAN_MANAGER;
    }

    public static IPCContextManager getSingletonIPCContextManager() {
        return IPC_CONTEXT_MANAGER;
    }
}
