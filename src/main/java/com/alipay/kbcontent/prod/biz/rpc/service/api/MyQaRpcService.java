package com.alipay.kbcontent.prod.biz.rpc.service.api;

public interface MyQaRpcService {

    com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp queryMyQaList(com.alipay.kbcontent.prod.common.service.facade.request.qa.MyQaListQueryReq myQaListQueryReq);

    com.alipay.kbcontent.prod.common.service.facade.result.ApiResult queryQaPushFlag(com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq baseRpcReq);

    // Sets the push flag (its operation type is not known from the tree).
    com.alipay.kbcontent.prod.common.service.facade.result.ApiResult adminQaPushFlag(com.alipay.kbcontent.prod.common.service.facade.request.qa.AdminQaPushReq adminQaPushReq);
}
