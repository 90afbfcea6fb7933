/*
 * Queries the shops available for a request through the ShopManager RPC service and passes the
 * outcome into the shared BaseRpcModel flow. The constructor stores the caller's loading mode, and
 * getRpcRunConfig applies it each time the run config is built. requestData issues the call with
 * the stored request, and the code and description accessors read from the AvailableShopResult the
 * base class holds.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.ShopManager;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.request.AvailableShopListRequest;
import com.alipay.kabaoprod.biz.mwallet.manager.shop.result.AvailableShopResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class AvailableShopListModel extends BaseRpcModel {
    private LoadingMode loadingMode;

    public AvailableShopListModel(AvailableShopListRequest request, LoadingMode loadingMode) {
        super(ShopManager.class, request);
        this.loadingMode = loadingMode;
    }

    @Override
    public final String getResultCode() {
        // Returns an empty string rather than null when no response is held, so callers can
        // compare codes without a null check.
        return getResponse() == null ? "" : ((AvailableShopResult) getResponse()).resultCode;
    }

    @Override
    public final String getResultDesc() {
        return getResponse() == null ? "" : ((AvailableShopResult) getResponse()).resultView;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        rpcRunConfig.showFlowTipOnEmpty = true;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        return ((ShopManager) service).queryShopList((AvailableShopListRequest) mRequest);
    }
}
