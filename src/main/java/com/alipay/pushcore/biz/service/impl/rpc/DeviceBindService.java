/*
 * Declares one RPC, bound by its OperationType and carrying SignCheck, that sends an untyped
 * payload and returns an RpcResponse.
 */
package com.alipay.pushcore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.pushcore.biz.service.impl.rpc.model.RpcResponse;

public interface DeviceBindService {

    @OperationType("alipay.pushcore.mipush.regist") 
    @SignCheck
    public RpcResponse registMiPushRegId(Object o);
    
}
