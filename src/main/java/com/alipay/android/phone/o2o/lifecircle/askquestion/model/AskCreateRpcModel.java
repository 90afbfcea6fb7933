package com.alipay.android.phone.o2o.lifecircle.askquestion.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentManageRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateResp;

/** Publishes a question (a content of bizType QUESTION). */
public class AskCreateRpcModel extends BaseRpcModel<ContentManageRpcService, ContentCreateResp, ContentCreateReq> {

    public AskCreateRpcModel(ContentCreateReq request) {
        super(ContentManageRpcService.class, request);
    }

    @Override
    protected ContentCreateResp requestData(ContentManageRpcService rpcService) {
        return rpcService.createContent(mRequest);
    }
}
