package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import com.alipay.mobile.nebula.process.H5EventHandler;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;

import java.lang.reflect.Method;

/**
 * The NebulaX runtime's calls from a tiny app's process to the main process, and the look-up of
 * the method a remote call names.
 */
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

    /**
     * The public method of type (or of its super types) with the name and the parameter types of
     * the given names, or null.
     */
    public static Method findMethod(Class<?> type, String name, String[] argTypes) {
        if (type == null || name == null) {
            return null;
        }
        int count = argTypes == null ? 0 : argTypes.length;
        for (Method method : type.getMethods()) {
            if (!name.equals(method.getName())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != count) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < count && same; i++) {
                same = types[i].getName().equals(argTypes[i]);
            }
            if (same) {
                return method;
            }
        }
        return null;
    }
}
