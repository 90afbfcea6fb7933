package com.alipay.mobile.liteprocess.ipc;

import android.os.RemoteException;

import com.alipay.mobile.nebulax.kernel.remote.RemoteCallArgs;
import com.alipay.mobile.nebulax.kernel.remote.RemoteCallResult;

/**
 * The service a lite process offers to the main process over its binder: whether its screen is
 * finishing, and the container's remote calls to the nodes that live in it.
 */
public interface IClientService {
    /** Whether the lite process's screen is finishing. */
    boolean isFinishing() throws RemoteException;

    /** Runs a call of the main process on a node of the lite process; its result, or null. */
    RemoteCallResult remoteClientCall(RemoteCallArgs args) throws RemoteException;
}
