package com.alipay.kbcontent.prod.biz.rpc.service.api;

public interface ContentQueryRpcService {

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp queryContentList(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentListQueryReq contentListQueryReq);

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp queryDetail(com.alipay.kbcontent.prod.common.service.facade.request.content.DetailReq detailReq);
}
