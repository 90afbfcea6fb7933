package com.alipay.kbcontent.prod.biz.rpc.service.api;

public interface ContentManageRpcService {

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentDeleteResp deleteContent(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentDeleteReq contentDeleteReq);
}
