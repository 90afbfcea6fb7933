package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.ShopPhotoQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.ShopPhotoQueryByPageResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/**
 * One page of a shop's album: the photos of one tab (an empty type asks for the first tab and
 * the list of tabs).
 */
public class ShopPhotoQueryModel extends BaseRpcModel<ShopService, ShopPhotoQueryByPageResponse, ShopPhotoQueryRequest> {

    public ShopPhotoQueryModel() {
        super(ShopService.class, new ShopPhotoQueryRequest());
    }

    public void setParams(String shopId, String type, int pageNo, int pageSize) {
        mRequest.shopId = shopId;
        mRequest.type = type;
        mRequest.pageNo = pageNo;
        mRequest.pageSize = pageSize;
    }

    @Override
    protected ShopPhotoQueryByPageResponse requestData(ShopService service) {
        return service.queryShopPhotoByPage(mRequest);
    }
}
