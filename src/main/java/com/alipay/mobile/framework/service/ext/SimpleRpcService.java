package com.alipay.mobile.framework.service.ext;

import java.util.Map;

/**
 * The RPC facade for calls whose operation type is known only at run time (pages and scripts that
 * name it): the operation type, the request (JSON text, or protobuf bytes) and extra headers go
 * out, the answer comes back in the same form. Callers get it through RpcService.getRpcProxy.
 */
public interface SimpleRpcService {

    String executeRPC(String operationType, String requestData, Map<String, String> headers);

    byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers);
}
