/*
 * Fetches the user's collected goods one page at a time through pageQueryCollectedItems. The
 * constructor fixes a page size of ten and the system type. Before each fetch, the caller sets
 * position, city and the last id through setRequestParams. The same request object is reused
 * across pages, so each call overwrites the values of the previous one.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.item.CollectedItemQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.item.CollectedItemQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UniversalItemService;

/**
 * 收藏商品列表
 *
 */
public class CollectGoodsListModel extends BaseRpcModel<UniversalItemService, CollectedItemQueryResponse, CollectedItemQueryRequest> {

    private LoadingMode loadingMode = LoadingMode.CANCELABLE_LOADING;

    public CollectGoodsListModel() {
        super(UniversalItemService.class, new CollectedItemQueryRequest());
        mRequest.pageSize = 10;
        mRequest.systemType = "android";
    }

    @Override
    protected CollectedItemQueryResponse requestData(UniversalItemService universalItemService) {
        return universalItemService.pageQueryCollectedItems(mRequest);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // The field is read on every call, so a change made through setLoadingMode applies to the
        // next run.
        config.loadingMode = loadingMode;
        config.showFlowTipOnEmpty = false;
        config.cacheMode = CacheMode.NONE;
        return config;
    }

    public void setLoadingMode(LoadingMode loadingMode) {
        this.loadingMode = loadingMode;
    }

    /**
     * Overwrites all four fields of the shared request on every call. Nothing else resets them, so
     * any value not passed here keeps the value from the last fetch.
     */
    public void setRequestParams(double x, double y, String cityId, String lastId) {
        mRequest.x = x;
        mRequest.y = y;
        mRequest.cityId = cityId;
        mRequest.lastId = lastId;
    }
}
