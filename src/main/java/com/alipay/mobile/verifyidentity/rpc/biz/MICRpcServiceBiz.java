package com.alipay.mobile.verifyidentity.rpc.biz;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

/** Sends a module's call to the identity core (blocking; RpcException when the call fails). */
public class MICRpcServiceBiz {

    private static final String TAG = "MICRpcServiceBiz";

    public MICRpcResponse dispatch(MICRpcRequest request) {
        VerifyLogCat.i(TAG, "dispatch " + request.module + " " + request.action);
        RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpcService.getRpcProxy(MICRpcFacade.class).dispatch(request);
    }
}
