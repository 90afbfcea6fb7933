package com.alipay.android.phone.o2o.lifecircle.addanswer;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentManageRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateResp;

/** Publishes an answer (a content of bizType ANSWER) through the content manage service. */
public class AddAnswerCreateRpcModel extends BaseRpcModel<ContentManageRpcService, ContentCreateResp, ContentCreateReq> {

    public AddAnswerCreateRpcModel(ContentCreateReq request) {
        super(ContentManageRpcService.class, request);
    }

    @Override
    protected ContentCreateResp requestData(ContentManageRpcService rpcService) {
        return rpcService.createContent(mRequest);
    }
}
