package com.alipay.android.phone.o2o.purchase.goodsdetail.collect;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.api.collect.CollectRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq;

/** Collects or uncollects the goods (the request's action) for the detail page's collect button. */
public class CollectRpcModel extends BaseRpcModel<CollectRpcService, BaseResult, CollectAdminRpcReq> {

    public CollectRpcModel(CollectAdminRpcReq request) {
        super(CollectRpcService.class, request);
    }

    @Override
    protected BaseResult requestData(CollectRpcService rpcService) {
        return rpcService.adminCollect(mRequest);
    }
}
