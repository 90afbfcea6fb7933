package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.biz.shared.req.AddFriendReqPB;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResultPB;
import com.alipay.mobilerelation.rpc.request.SearchContactReqPB;
import com.alipay.mobilerelation.rpc.request.SetAreaReqPB;
import com.alipay.mobilerelation.rpc.response.SearchContactV2ResultPB;
import com.alipay.mobilerelation.rpc.response.SetAreaResultPB;

public interface MobileRelationManagePBService {
    @OperationType("alipay.mobilerelation.addFriendRequest")
    HandleRelaionResultPB addFriendRequest(AddFriendReqPB addFriendReqPB);
    @OperationType("alipay.mobilerelation.searchUser")
    SearchContactV2ResultPB searchUser(SearchContactReqPB searchContactReqPB);
    @OperationType("alipay.mobilerelation.setArea")
    SetAreaResultPB setArea(SetAreaReqPB setAreaReqPB);
}
