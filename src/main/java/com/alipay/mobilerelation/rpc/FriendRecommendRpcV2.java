package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.MutualFriendResult;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.RecommendOPRequest;
import com.alipay.mobilerelation.rpc.protobuf.friendrecommend.UpdateRequest;

public interface FriendRecommendRpcV2 {
    @OperationType("alipay.mobilerelation.opRecommend")
    void opRecommend(RecommendOPRequest recommendOPRequest);
    @OperationType("alipay.mobilerelation.updateMutualFriend")
    MutualFriendResult updateMutualFriend(UpdateRequest updateRequest);
}
