package com.alipay.mobile.nebulax.kernel.remote;

/** The side of NebulaX's cross-process calls that runs a call it is handed. */
public interface RemoteCaller {

    /** Runs the call; its value (or the failure), or null when the call found no target. */
    RemoteCallResult remoteCall(RemoteCallArgs args);
}
