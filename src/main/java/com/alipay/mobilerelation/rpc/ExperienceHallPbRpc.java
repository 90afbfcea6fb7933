package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.experiencehall.protobuf.request.GetDisplayProductListReq;
import com.alipay.mobilerelation.rpc.experiencehall.protobuf.result.GetDisplayProductListResult;

public interface ExperienceHallPbRpc {
    @OperationType("alipay.mobilerelation.getDisplayProductList")
    GetDisplayProductListResult getDisplayProductList(GetDisplayProductListReq getDisplayProductListReq);
}
