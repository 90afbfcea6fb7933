package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.biz.shared.rpc.pb.AllFriendsResult;
import com.alipay.mobilerelation.biz.shared.rpc.pb.GetAllFriendReq;

public interface MobileRelationFriendListRpc {
    @OperationType("alipay.mobilerelation.getAllFriendsPBV2")
    AllFriendsResult getAllFriendsPBV2(GetAllFriendReq getAllFriendReq);
}
