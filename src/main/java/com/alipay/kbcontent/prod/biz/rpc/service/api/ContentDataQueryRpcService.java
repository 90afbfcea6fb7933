package com.alipay.kbcontent.prod.biz.rpc.service.api;

public interface ContentDataQueryRpcService {

    /** Topics by the request's scene: the hot ones (HotTheme) or those matching a keyword (SearchTheme). */
    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentDataSearchResp search(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentDataSearchReq contentDataSearchReq);

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateCheckResp createCheck(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateCheckReq contentCreateCheckReq);
}
