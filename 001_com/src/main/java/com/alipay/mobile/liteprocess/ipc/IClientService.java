package com.alipay.mobile.liteprocess.ipc;

import android.os.RemoteException;

/**
 * The service a lite process offers to the main process over its binder. Its remote call
 * (remoteClientCall) comes in with the container's remote call types.
 */
public interface IClientService {
    /** Whether the lite process's screen is finishing. */
    boolean isFinishing() throws RemoteException;
}
