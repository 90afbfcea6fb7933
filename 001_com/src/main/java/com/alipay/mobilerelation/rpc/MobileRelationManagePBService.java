package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.biz.shared.req.AddFriendReqPB;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResultPB;
import com.alipay.mobilerelation.rpc.request.SearchContactReqPB;
import com.alipay.mobilerelation.rpc.response.SearchContactV2ResultPB;

public interface MobileRelationManagePBService {
    @OperationType("alipay.mobilerelation.addFriendRequest")
    HandleRelaionResultPB addFriendRequest(AddFriendReqPB addFriendReqPB);
    @OperationType("alipay.mobilerelation.searchUser")
    SearchContactV2ResultPB searchUser(SearchContactReqPB searchContactReqPB);
}
