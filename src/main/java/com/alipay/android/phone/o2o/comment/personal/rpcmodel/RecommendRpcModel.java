package com.alipay.android.phone.o2o.comment.personal.rpcmodel;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.ShopPhotoQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/** The photos of a shop of one type (the dish album asks for the recommended dishes). */
public class RecommendRpcModel extends BaseRpcModel<ShopService, ShopPhotoQueryResponse, ShopPhotoQueryRequest> {

    public RecommendRpcModel(ShopPhotoQueryRequest request) {
        super(ShopService.class, request);
    }

    public void setRequestParameter(String shopId, String type) {
        if (mRequest == null) {
            mRequest = new ShopPhotoQueryRequest();
        }
        mRequest.shopId = shopId;
        mRequest.type = type;
    }

    @Override
    protected ShopPhotoQueryResponse requestData(ShopService service) {
        return service.queryShopPhoto(mRequest);
    }
}
