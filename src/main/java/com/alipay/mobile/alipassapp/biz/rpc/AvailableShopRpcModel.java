/*
 * Wraps the available-shop query as a BaseRpcModel. The request passed in is sent through the
 * ShopManagerV95PB proxy, and the AvailableShopResult's code and view text are exposed. The run
 * config takes the caller's loading mode and switches the empty-result flow tip on.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.ShopManagerV95PB;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopRequest;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.model.AvailableShopResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class AvailableShopRpcModel extends BaseRpcModel {
    private LoadingMode loadingMode;

    public AvailableShopRpcModel(AvailableShopRequest requestData, LoadingMode loadingMode) {
        super(ShopManagerV95PB.class, requestData);
        this.loadingMode = loadingMode;
    }

    @Override
    protected Object requestData(Object rpcProxy) {
        // Casts both the proxy and mRequest, so the class given to super and the request type must
        // match these casts or a ClassCastException follows.
        return ((ShopManagerV95PB) rpcProxy).queryAvailableShop((AvailableShopRequest) mRequest);
    }

    @Override
    public String getResultCode() {
        // Returns "" instead of failing when getResponse() is null.
        return getResponse() == null ? "" : ((AvailableShopResult) getResponse()).resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : ((AvailableShopResult) getResponse()).resultView;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = loadingMode;
        config.showFlowTipOnEmpty = true;
        return config;
    }
}
