/*
 * Issues the shop-search RPC for the merchant presenter, calling one of two facade methods chosen
 * at construction with the request set beforehand.
 */
package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.HeadlineQAFacade;
import com.alipay.kbsearch.common.service.facade.request.CommonShopSearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * 生活圈搜索商户及推荐商户
 */
public class LcSearchMerchantModel extends BaseRpcModel<HeadlineQAFacade, SearchResult, CommonShopSearchRequest> {

    /**
     * Fixed per instance: true routes requestData to queryUserConsumptionShops, false to
     * queryShop.
     */
    private boolean userConsumption = false;// true：查询用户消费过的商户；false：按请求条件查询商户
    private CommonShopSearchRequest request;//查询的请求参数
    public LcSearchMerchantModel(final boolean userConsumption) {
        super(HeadlineQAFacade.class, null);
        this.userConsumption = userConsumption;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        // Starts from the base config, then shows loading in the title bar, shows no flow tip on
        // empty results and sets exception mode "exception_none".
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        config.showFlowTipOnEmpty = false;
        config.exceptionMode = "exception_none";
        return config;
    }

    @Override
    protected SearchResult requestData(HeadlineQAFacade headlineQAFacade) {
        // Uses whatever request was last passed to setRecommendRequest; the presenter sets a new
        // one before every run.
        return userConsumption ? headlineQAFacade.queryUserConsumptionShops(request) : headlineQAFacade.queryShop(request);
    }

    public void setRecommendRequest(CommonShopSearchRequest request){
        this.request = request;
    }

}
