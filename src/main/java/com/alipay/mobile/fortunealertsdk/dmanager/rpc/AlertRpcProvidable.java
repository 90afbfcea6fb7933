package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

import com.alipay.finaggexpbff.alert.RequestPB;
import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.JudgeSendRpcParams;

/**
 * The host's side of the engine's requests: the operation and run config to use, whether to send
 * at all, whether to tell the user of a failure, and the call itself.
 */
public interface AlertRpcProvidable {
    String getOperationType(AlertRequestContext alertRequestContext);

    RpcRunConfig getRpcRunConfig(AlertRequestContext alertRequestContext, int refreshScene);

    boolean needNoticeException(AlertRequestContext alertRequestContext);

    boolean isForbiddenSendRpc(AlertRequestContext context, JudgeSendRpcParams params);

    ResponsePB requestListData(AlertRequestContext alertRequestContext, RequestPB requestPB);
}
