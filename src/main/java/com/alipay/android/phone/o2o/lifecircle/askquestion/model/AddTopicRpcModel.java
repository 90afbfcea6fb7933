package com.alipay.android.phone.o2o.lifecircle.askquestion.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentDataQueryRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentDataSearchReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentDataSearchResp;

/** The topics of the question form: the hot topics, or those matching the typed keyword. */
public class AddTopicRpcModel extends BaseRpcModel<ContentDataQueryRpcService, ContentDataSearchResp, ContentDataSearchReq> {

    public AddTopicRpcModel(ContentDataSearchReq request) {
        super(ContentDataQueryRpcService.class, request);
    }

    @Override
    protected ContentDataSearchResp requestData(ContentDataQueryRpcService rpcService) {
        return rpcService.search(mRequest);
    }
}
