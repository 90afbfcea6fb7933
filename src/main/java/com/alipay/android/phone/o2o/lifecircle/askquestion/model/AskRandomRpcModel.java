package com.alipay.android.phone.o2o.lifecircle.askquestion.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.AuthorQueryRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.author.AuthorRandomQueryReq;
import com.alipay.kbcontent.prod.common.service.facade.result.author.AuthorRandomQueryResp;

/** The authors the question form shows as those who may answer (picked at random nearby). */
public class AskRandomRpcModel extends BaseRpcModel<AuthorQueryRpcService, AuthorRandomQueryResp, AuthorRandomQueryReq> {

    public AskRandomRpcModel(AuthorRandomQueryReq request) {
        super(AuthorQueryRpcService.class, request);
    }

    @Override
    protected AuthorRandomQueryResp requestData(AuthorQueryRpcService rpcService) {
        return rpcService.queryRandomAuthor(mRequest);
    }
}
