package com.alipay.android.phone.discovery.o2o.collectlist.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/**
 * Unfollows (option 0) one shop of the collect list, the same request the merchant page's follow
 * button sends.
 */
public class CancelCollectShopModel extends BaseRpcModel<CommentService, BaseRpcResponse, ShopIdOptionRequest> {

    public CancelCollectShopModel() {
        super(CommentService.class, new ShopIdOptionRequest());
        mRequest.option = 0;
    }

    public void setShopId(String shopId) {
        mRequest.shopId = shopId;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        return config;
    }

    @Override
    protected BaseRpcResponse requestData(CommentService service) {
        return service.attentionShop(mRequest);
    }
}
