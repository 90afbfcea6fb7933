package com.alipay.mobile.common.logging.api.rpc;

import android.os.Bundle;

/**
 * Uploads logs over RPC to the given end point.
 */
public interface RpcClient {

    LogRpcResult uploadLog(RpcLogRequestParam requestParam, String endPoint, Bundle extras);
}
