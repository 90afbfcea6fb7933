/*
 * RPC model for the follow call. It holds a UniversalItemFollowRequest, and requestData sends it
 * through UniversalItemService.followUniversalItem, using the base run config adjusted for this
 * call.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.follow;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemFollowRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemFollowResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UniversalItemService;

public class GoodsFollowModel extends
        BaseRpcModel<UniversalItemService, UniversalItemFollowResponse, UniversalItemFollowRequest> {

    public GoodsFollowModel(UniversalItemFollowRequest request) {
        super(UniversalItemService.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        // Loading shows in the title bar, and no tip is shown when the result is empty.
        config.loadingMode = LoadingMode.TITLEBAR_LOADING;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    @Override
    protected UniversalItemFollowResponse requestData(UniversalItemService rpcService) {
        return rpcService.followUniversalItem(mRequest);
    }
}
