package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.MyRequest;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ProfileResult;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.Request;

public interface ScocialInfoQueryRpc {
    @OperationType("alipay.mobilerelation.getMyProfileV2")
    ProfileResult getMyProfileV2(MyRequest myRequest);
    @OperationType("alipay.mobilerelation.getProfileV2")
    ProfileResult getProfileV2(Request request);
}
