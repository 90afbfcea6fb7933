/*
 * Declares the pre-receive and receive RPC methods. Their requests have the same fields (crowd
 * number, chat target, signature, previous operation, product code and message id). Both return
 * ReceiveResponse, so callers handle both results in the same shape.
 */
package com.alipay.giftprod.biz.word.crowd.rpc;

import com.alipay.giftprod.biz.word.crowd.rpc.req.PreReceiveReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.ReceiveReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.ReceiveResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface ReceiveCrowdRpc {

    /**
     * 预领取众筹
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.preReceive")
    @SignCheck
    ReceiveResponse preReceive(PreReceiveReq req);

    /***
     * 领取众筹
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.receive")
    @SignCheck
    ReceiveResponse receive(ReceiveReq req);
}
