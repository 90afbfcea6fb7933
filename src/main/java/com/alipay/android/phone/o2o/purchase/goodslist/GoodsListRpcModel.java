package com.alipay.android.phone.o2o.purchase.goodslist;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.UniversalItemRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemResponse;
import com.alipay.mobilecsa.common.service.rpc.service.UniversalItemService;

/**
 * The goods list page's request: the shop's goods, one tab per item type
 * (UniversalItemService.queryUniversalItems).
 */
public class GoodsListRpcModel extends BaseRpcModel<UniversalItemService, UniversalItemResponse, UniversalItemRequest> {

    public GoodsListRpcModel(UniversalItemRequest request) {
        super(UniversalItemService.class, request);
    }

    @Override
    protected UniversalItemResponse requestData(UniversalItemService rpcService) {
        return rpcService.queryUniversalItems(mRequest);
    }
}
