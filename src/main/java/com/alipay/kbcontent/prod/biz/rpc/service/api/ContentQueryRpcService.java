package com.alipay.kbcontent.prod.biz.rpc.service.api;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface ContentQueryRpcService {

    /** The operation its sibling HeadlineQueryRpcService.queryContentList sends. */
    @OperationType("alipay.kbcontent.content.queryList")
    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp queryContentList(com.alipay.kbcontent.prod.common.service.facade.request.content.ContentListQueryReq contentListQueryReq);

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp queryDetail(com.alipay.kbcontent.prod.common.service.facade.request.content.DetailReq detailReq);
}
