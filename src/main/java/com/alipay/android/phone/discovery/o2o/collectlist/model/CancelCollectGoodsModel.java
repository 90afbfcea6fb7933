/*
 * Sends a cancel-collect request for goods that the caller has already built, through the collect
 * service's adminCollect call. Unlike the article model, it sets no request fields itself. The
 * caller may switch the loading style with setLoadingMode before the request runs, because
 * getRpcRunConfig reads that field each time it builds a config.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.api.collect.CollectRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * 取消收藏商品列表
 *
 */
public class CancelCollectGoodsModel extends BaseRpcModel<CollectRpcService, BaseResult, CollectAdminRpcReq> {

    /**
     * Shows a cancelable loading indicator until setLoadingMode replaces it.
     */
    private LoadingMode loadingMode = LoadingMode.CANCELABLE_LOADING;

    public CancelCollectGoodsModel(CollectAdminRpcReq request) {
        super(CollectRpcService.class, request);
        this.mRequest = request;
    }

    @Override
    public String getResultCode() {
        return (getResponse() != null) ? getResponse().resultCode : super.getResultCode();
    }

    @Override
    public String getResultDesc() {
        // The description comes from the response's resultView field, not resultDesc as in the
        // article model. Without a response, the base description is used.
        return (getResponse() != null) ? getResponse().resultView : super.getResultDesc();
    }

    @Override
    protected BaseResult requestData(CollectRpcService collectRpcService) {
        return collectRpcService.adminCollect(mRequest);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = loadingMode;
        config.showFlowTipOnEmpty = false;
        config.cacheMode = CacheMode.NONE;
        return config;
    }

    /**
     * Takes effect on the next getRpcRunConfig call, since each call builds a fresh config from
     * this field.
     */
    public void setLoadingMode(LoadingMode loadingMode) {
        this.loadingMode = loadingMode;
    }
}
