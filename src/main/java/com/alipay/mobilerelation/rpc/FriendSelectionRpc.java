package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.result.UserSelectionTagResultPB;
import com.alipay.mobilerelation.rpc.request.UserSelectionTagRequestPB;

public interface FriendSelectionRpc {
    @OperationType("alipay.mobilerelation.getFriendSelectionTags")
    UserSelectionTagResultPB getFriendSelectionTags(UserSelectionTagRequestPB userSelectionTagRequestPB);
}
