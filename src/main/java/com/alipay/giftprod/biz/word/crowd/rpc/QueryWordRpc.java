/*
 * Declares the word-related RPC methods: a gold quotation lookup that takes an empty request, a
 * single-word lookup, and a list of recommended words for a product code. Each is bound to its own
 * operation type string and carries the same login and signature annotations.
 */
package com.alipay.giftprod.biz.word.crowd.rpc;

import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryQuotationReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QuerySingleWordReq;
import com.alipay.giftprod.biz.word.crowd.rpc.req.QueryWordsReq;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryQuotationResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QuerySingleWordResponse;
import com.alipay.giftprod.biz.word.crowd.rpc.result.WordsResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface QueryWordRpc {

    /**
     * 查询金价
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.queryQuotation")
    @SignCheck
    QueryQuotationResponse queryQuotation(QueryQuotationReq req);


    /**
     * Looks up one word entry from the word text and unicode in the request, and returns it as a
     * WordDetailVO inside the response.
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.querySingleWord")
    @SignCheck
    QuerySingleWordResponse querySingleWord(QuerySingleWordReq req);

    /**
     * 查询推荐词条列表
     *
     * @param req
     * @return
     */
    @CheckLogin
    @OperationType("alipay.giftprod.biz.word.crowd.queryWords")
    @SignCheck
    WordsResponse queryWords(QueryWordsReq req);
}
