package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.datacollector.DataCollectRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.DataCollectService;

/**
 * The merchant page's report of a click in a shop's plugin (ISV) scene (the name is the one its
 * caller imports); the caller reads no answer.
 */
public class c extends BaseRpcModel<DataCollectService, BaseRpcResponse, DataCollectRequest> {

    public c(DataCollectRequest request) {
        super(DataCollectService.class, request);
    }

    @Override
    protected BaseRpcResponse requestData(DataCollectService service) {
        return service.collect(mRequest);
    }
}
