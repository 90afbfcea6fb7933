package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.ShopRecommendGoodsRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShopRecommendGoodsResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/** A shop's recommended dishes, as templates and blocks. */
public class ShopRecommendGoodsModel extends BaseRpcModel<ShopService, ShopRecommendGoodsResponse, ShopRecommendGoodsRequest> {

    public ShopRecommendGoodsModel(ShopRecommendGoodsRequest request) {
        super(ShopService.class, request);
    }

    @Override
    protected ShopRecommendGoodsResponse requestData(ShopService service) {
        return service.queryShopRecommendGoods(mRequest);
    }
}
