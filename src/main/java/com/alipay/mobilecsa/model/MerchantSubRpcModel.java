package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.MerchantDetailSubRequest;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.MerchantDetailSubResponse;
import com.alipay.mobilecsa.common.service.rpc.service.ShopService;

/**
 * A merchant page's request for later blocks (the ids the main answer grouped): the answer goes
 * to the listener on the worker thread (onDataSuccessAtBg) before the executor reports it.
 */
public class MerchantSubRpcModel extends BaseRpcModel<ShopService, MerchantDetailSubResponse, MerchantDetailSubRequest> {

    public interface DataListener {
        void onDataSuccessAtBg(MerchantDetailSubResponse subResponse);
    }

    private final DataListener listener;

    public MerchantSubRpcModel(MerchantDetailSubRequest subRequest, DataListener listener) {
        super(ShopService.class, subRequest);
        this.listener = listener;
    }

    @Override
    protected MerchantDetailSubResponse requestData(ShopService service) {
        MerchantDetailSubResponse response = service.queryMerchantSubBlocks(mRequest);
        if (response != null && listener != null) {
            listener.onDataSuccessAtBg(response);
        }
        return response;
    }
}
