package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.ShopBlockQueryService;
import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object.RequestShopBlockQuery;
import com.lorrezo.kbretailprod.biz.service.impl.supermarket.rpc.object.ResponseShopBlockQuery;

/**
 * Queries some of a shop's blocks (a tab's next or new items); the answer goes to the callback on
 * the worker thread (onDataSuccessAtBg) before the executor reports it.
 */
public class ShopBlockQueryRunner extends BaseRpcModel<ShopBlockQueryService, ResponseShopBlockQuery, RequestShopBlockQuery> {

    public interface DataCallback {
        void onDataSuccessAtBg(ResponseShopBlockQuery response);
    }

    private final DataCallback callback;

    public ShopBlockQueryRunner(RequestShopBlockQuery query, DataCallback callback) {
        super(ShopBlockQueryService.class, query);
        this.callback = callback;
    }

    @Override
    protected ResponseShopBlockQuery requestData(ShopBlockQueryService service) {
        ResponseShopBlockQuery response = service.queryShopBlock(mRequest);
        if (response != null && callback != null) {
            callback.onDataSuccessAtBg(response);
        }
        return response;
    }
}
