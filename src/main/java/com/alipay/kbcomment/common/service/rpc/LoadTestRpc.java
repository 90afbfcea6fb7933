/*
 * Client-facing RPC with a single execute call that takes a load-test request and answers with
 * only the shared result envelope.
 */
package com.alipay.kbcomment.common.service.rpc;

import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.request.LoadTestRpcReq;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public interface LoadTestRpc {
    /**
     * Unlike the comment and reply services, this method carries only the sign-check annotation,
     * with no login annotation.
     */
    @SignCheck
    @OperationType(value = "alipay.kbcomment.comment.loadTest")
    public BaseResult execute(LoadTestRpcReq loadTestRpcReq);
}
