/*
 * Runs the nearby-shop RPC by passing the request last given to setRequest to queryNearShopList
 * and returning its NearShopListRpcResp.
 */
package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.rpc.api.content.HeadlineQueryRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.NearShopListRpcReq;
import com.alipay.kbcontentprod.common.service.rpc.result.NearShopListRpcResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * 商户 model
 */
public class LcSearchNearbyMerchantModel extends BaseRpcModel<HeadlineQueryRpcService, NearShopListRpcResp, NearShopListRpcReq> {

    private NearShopListRpcReq request;

    public LcSearchNearbyMerchantModel() {
        super(HeadlineQueryRpcService.class, null);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        // Uses the same run settings as the merchant search model: title-bar loading, no flow tip
        // on empty results, and exception mode "exception_none".
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        config.showFlowTipOnEmpty = false;
        config.exceptionMode = "exception_none";
        return config;
    }

    @Override
    protected NearShopListRpcResp requestData(HeadlineQueryRpcService headlineQueryRpcService) {
        // The request must be set first; if none has been set, null is passed to the service.
        return headlineQueryRpcService.queryNearShopList(request);
    }

    public void setRequest(NearShopListRpcReq request){
        this.request = request;
    }

}
