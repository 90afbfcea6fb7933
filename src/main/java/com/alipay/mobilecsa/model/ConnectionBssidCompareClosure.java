package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.MallRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MallMapResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/**
 * The map of a mall around the user's position (the name is the one the merchant map page
 * imports).
 */
public class ConnectionBssidCompareClosure extends BaseRpcModel<ShopService, MallMapResponse, MallRequest> {

    public ConnectionBssidCompareClosure(MallRequest request) {
        super(ShopService.class, request);
    }

    public void setParams(double latitude, double longitude, String mallId) {
        mRequest.latitude = latitude;
        mRequest.longitude = longitude;
        mRequest.mallId = mallId;
    }

    @Override
    protected MallMapResponse requestData(ShopService service) {
        return service.queryMallMap(mRequest);
    }
}
