/*
 * Declares the RPC contract for creating a crowd record, checking its status and closing it. Each
 * method is bound to its own operation type string and carries the CheckLogin and SignCheck
 * annotations.
 */
package com.alipay.giftprod.biz.word.crowd.rpc;

import com.alipay.giftprod.biz.word.crowd.rpc.req.CloseCrowdReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.CreateReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryCrowdStatusReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CloseCrowdResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryCrowdStatusResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface CreateCrowdRpc {

    /**
     * 创建众筹记录
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.create")
    @SignCheck
    CreateResponse create(CreateReq req);

    /**
     * Returns the status of the crowd named by crowdNo. The response also carries a poll interval
     * and count for clients that poll.
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.queryCrowdStatus")
    @SignCheck
    QueryCrowdStatusResponse queryCrowdStatus(QueryCrowdStatusReq req);

    /**
     * Closes the crowd described by CloseCrowdReq and returns a description with the common result
     * fields.
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.close")
    @SignCheck
    CloseCrowdResponse close(CloseCrowdReq req);

}
