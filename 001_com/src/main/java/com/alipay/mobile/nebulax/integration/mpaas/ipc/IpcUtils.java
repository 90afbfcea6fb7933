package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;

/** The NebulaX runtime's calls from a tiny app's process to the main process. */
public class IpcUtils {
    private static final String TAG = "NebulaXInt:IpcUtils";

    /**
     * The main process's H5IpcServer (login, account and app questions), as the H5 event
     * handler's ipc proxy; null when there is none.
     */
    public static H5IpcServer getH5IpcServer() {
        try {
            H5EventHandler handler = H5ProcessUtil.getH5EventHandler();
            return handler == null ? null : handler.getIpcProxy(H5IpcServer.class);
        } catch (Throwable t) {
            H5Log.e(TAG, t);
            return null;
        }
    }
}
