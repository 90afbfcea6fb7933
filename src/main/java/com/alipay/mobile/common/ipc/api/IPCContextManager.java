package com.alipay.mobile.common.ipc.api;

/**
 * The process's IPC context: its call manager, over the beans registered in the process.
 */
public class IPCContextManager {
    private final IPCCallManager ipcCallManager;

    IPCContextManager(ServiceBeanManager serviceBeanManager) {
        this.ipcCallManager = new IPCCallManager(serviceBeanManager);
    }

    public IPCCallManager getIpcCallManager() {
        return ipcCallManager;
    }
}
