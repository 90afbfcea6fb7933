package com.alipay.kbcontent.prod.biz.rpc.service.api;

/** The life circle's authors. */
public interface AuthorQueryRpcService {

    /** Some authors picked at random near the user (the request's authorNum of them). */
    com.alipay.kbcontent.prod.common.service.facade.result.author.AuthorRandomQueryResp queryRandomAuthor(com.alipay.kbcontent.prod.common.service.facade.request.author.AuthorRandomQueryReq authorRandomQueryReq);
}
