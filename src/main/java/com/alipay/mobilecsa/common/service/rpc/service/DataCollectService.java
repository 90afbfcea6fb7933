package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobilecsa.common.service.rpc.request.datacollector.DataCollectRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

/** Takes the behaviour data a shop's plugin (ISV) scene reports (the merchant page's clicks). */
public interface DataCollectService {

    BaseRpcResponse collect(DataCollectRequest request);
}
