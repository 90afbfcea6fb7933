package com.alipay.mobilerelation.biz.shared.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.biz.shared.req.AddFriendBatchReq;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.req.SetBlackedReq;
import com.alipay.mobilerelation.biz.shared.req.SetConfigReq;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;

public interface AlipayRelationManageService {
    @OperationType("alipay.mobilerelation.batchAddFriendRequest")
    BaseResult batchAddFriendRequest(AddFriendBatchReq addFriendBatchReq);
    @OperationType("alipay.mobilerelation.handleRelation")
    HandleRelaionResult handleRelation(HandleRelationReq handleRelationReq);
    @OperationType("alipay.mobilerelation.setBlacked")
    BaseResult setBlacked(SetBlackedReq setBlackedReq);
    @OperationType("alipay.mobilerelation.setFriendConfig")
    BaseResult setFriendConfig(SetConfigReq setConfigReq);
}
