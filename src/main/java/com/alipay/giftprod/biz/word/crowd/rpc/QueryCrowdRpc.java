/*
 * Declares one RPC method that looks up a crowd's detail by product code and crowd number. It
 * returns the gift instance and its flow records.
 */
package com.alipay.giftprod.biz.word.crowd.rpc;

import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryDetailReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryDetailResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface QueryCrowdRpc {

    /**
     * 查看众筹状态
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.queryCrowd")
    @SignCheck
    QueryDetailResponse queryCrowd(QueryDetailReq req);
}
