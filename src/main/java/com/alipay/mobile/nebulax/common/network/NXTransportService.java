package com.alipay.mobile.nebulax.common.network;

import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcException;
import com.alipay.mobile.nebulax.common.network.rpc.NXRpcRequest;

/** NebulaX's network (an NXProxy proxy the client sets): http requests and the gateway's rpcs. */
public interface NXTransportService extends Proxiable {

    /** Sends the request and waits for its answer (the caller reads and closes its stream). */
    NXHttpResponse httpRequest(NXHttpRequest request);

    /** One rpc of the gateway as the request describes it; its answer's text. */
    String unifyRpc(NXRpcRequest request) throws NXRpcException;

    /** One rpc by its operation type with its json request data; its answer's text. */
    String simpleRpc(String operationType, String requestData) throws NXRpcException;
}
