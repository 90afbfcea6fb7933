package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.request.Request;
import com.alipay.mobilerelation.rpc.protobuf.result.MobileContactListResult;

public interface FriendRecommendRpc {
    @OperationType("alipay.mobilerelation.getMobileContactList")
    MobileContactListResult getMobileContactList(Request request);
}
