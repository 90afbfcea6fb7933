package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/**
 * Follows (1) or unfollows (0) a shop. The merchant page keeps one model and sets the operation
 * before each run from the shop's current state; the page toasts failures itself.
 */
public class ShopAttentionModel extends BaseRpcModel<CommentService, BaseRpcResponse, ShopIdOptionRequest> {

    public ShopAttentionModel(ShopIdOptionRequest request) {
        super(CommentService.class, request);
    }

    /** 1 follows the shop, 0 unfollows it. */
    public void setOperationType(int option) {
        mRequest.option = option;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        return config;
    }

    @Override
    protected BaseRpcResponse requestData(CommentService service) {
        return service.attentionShop(mRequest);
    }
}
