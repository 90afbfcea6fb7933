package com.alipay.mobilerelation.biz.shared.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.biz.shared.req.MultiFriendsReq;
import com.alipay.mobilerelation.biz.shared.resp.GetBlackListResult;
import com.alipay.mobilerelation.biz.shared.resp.MultiFriendsResult;
import com.alipay.mobilerelation.biz.shared.resp.SingleQueryResult;
import com.alipay.mobilerelation.core.model.req.SimpleCommonReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleMultiReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleMultiResult;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileReq;
import com.alipay.mobilerelation.rpc.protobuf.SimpleProfileResult;

public interface AlipayRelationQueryService {
    @OperationType("alipay.mobilerelation.getBlackList")
    GetBlackListResult getBlackList();
    @OperationType("alipay.mobilerelation.getMultiContacts")
    MultiFriendsResult getMultiContacts(MultiFriendsReq multiFriendsReq);
    @OperationType("alipay.mobilerelation.getProfile")
    SingleQueryResult getProfile(SimpleCommonReq simpleCommonReq);
    @OperationType("alipay.mobilerelation.getSimpleMultiContacts")
    SimpleMultiResult getSimpleMultiContacts(SimpleMultiReq simpleMultiReq);
    @OperationType("alipay.mobilerelation.getSimpleProfile")
    SimpleProfileResult getSimpleProfile(SimpleProfileReq simpleProfileReq);
}
