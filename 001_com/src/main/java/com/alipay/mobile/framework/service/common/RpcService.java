package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

/**
 * Calls the server: a facade interface (its methods marked with the OperationType of the server
 * operation) becomes a proxy whose calls go to the gateway.
 */
public abstract class RpcService extends CommonService {

    /** A proxy of the facade whose calls run on the caller's thread. */
    public abstract <T> T getRpcProxy(Class<T> facade);

    /** A proxy of the facade for calls made in the background (no UI waits for them). */
    public abstract <T> T getBgRpcProxy(Class<T> facade);

    /** A proxy of a facade whose requests and results are protobuf messages. */
    public abstract <T> T getPBRpcProxy(Class<T> facade);
}
