package com.alipay.kbcontent.prod.biz.rpc.service.api;

public interface ContentManageRpcService {

    /** Publishes a question or an answer (the request's bizType). */
    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateResp createContent(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateReq contentCreateReq);

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentDeleteResp deleteContent(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentDeleteReq contentDeleteReq);
}
