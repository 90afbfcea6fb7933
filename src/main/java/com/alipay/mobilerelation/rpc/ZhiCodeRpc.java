package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.request.GetZhiCodeReq;
import com.alipay.mobilerelation.rpc.protobuf.request.Request;
import com.alipay.mobilerelation.rpc.protobuf.result.BaseResult;
import com.alipay.mobilerelation.rpc.protobuf.result.GetZhiCodeResult;

public interface ZhiCodeRpc {
    @OperationType("alipay.mobilerelation.getZhiCode")
    GetZhiCodeResult getZhiCode(GetZhiCodeReq getZhiCodeReq);

    /** Turns the user's code off (the stop page's confirm). */
    @OperationType("alipay.mobilerelation.disableZhiCode")
    BaseResult disable(Request request);
}
