package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;

/** Runs plain RPC calls that pages make. */
public interface H5SimpleRpcProvider {

    void sendSimpleRpc(String operationType, String requestData, String gateway, boolean compress, JSONObject headers,
                       String appKey, boolean retryable, H5Page h5Page, H5SimpleRpcListener listener);
}
