package com.alipay.kbcontent.prod.biz.rpc.service.api;

public interface ContentDataQueryRpcService {

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateCheckResp createCheck(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateCheckReq contentCreateCheckReq);
}
