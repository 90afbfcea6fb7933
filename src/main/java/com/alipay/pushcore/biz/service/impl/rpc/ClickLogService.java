/*
 * Declares one RPC, bound by its OperationType string, that sends an untyped payload and returns
 * an RpcResponse.
 */
package com.alipay.pushcore.biz.service.impl.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.pushcore.biz.service.impl.rpc.model.RpcResponse;

public interface ClickLogService {
	
    @OperationType("alipay.pushcore.log.click") 
    public RpcResponse msgRead(Object o);
	
}
