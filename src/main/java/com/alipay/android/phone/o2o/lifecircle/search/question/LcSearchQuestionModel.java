package com.alipay.android.phone.o2o.lifecircle.search.question;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.HeadlineQAFacade;
import com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/** The life circle's question search (and its recommended questions), as the shop search model. */
public class LcSearchQuestionModel extends BaseRpcModel<HeadlineQAFacade, SearchResult, CommonShopSearchRequest> {
    private CommonShopSearchRequest request;

    public LcSearchQuestionModel() {
        super(HeadlineQAFacade.class, null);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        config.showFlowTipOnEmpty = false;
        config.exceptionMode = "exception_none";
        return config;
    }

    @Override
    protected SearchResult requestData(HeadlineQAFacade facade) {
        return facade.queryQuestion(request);
    }

    public void setRequest(CommonShopSearchRequest request) {
        this.request = request;
    }
}
