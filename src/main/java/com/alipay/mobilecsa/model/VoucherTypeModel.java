package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.VoucherTypeRequest;
import com.alipay.mobilecsa.common.service.rpc.response.share.MarketingListResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/** A shop's marketing list (vouchers, discounts or reductions) after the last item shown. */
public class VoucherTypeModel extends BaseRpcModel<ShopService, MarketingListResponse, VoucherTypeRequest> {

    public VoucherTypeModel(VoucherTypeRequest request) {
        super(ShopService.class, request);
    }

    public void setLastId(String lastId) {
        mRequest.lastId = lastId;
    }

    @Override
    protected MarketingListResponse requestData(ShopService service) {
        return service.queryMarketingList(mRequest);
    }
}
