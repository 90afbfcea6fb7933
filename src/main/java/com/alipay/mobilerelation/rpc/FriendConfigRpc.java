package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.RelationConfigQueryRequest;
import com.alipay.mobilerelation.rpc.protobuf.RelationConfigQueryResult;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationConfigRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationConfigResult;

public interface FriendConfigRpc {
    @OperationType("alipay.mobilerelation.updateRelation")
    RelationConfigResult updateRelation(RelationConfigRequest relationConfigRequest);

    @OperationType("alipay.mobilerelation.getRelationConfig")
    RelationConfigQueryResult getRelationConfig(RelationConfigQueryRequest relationConfigQueryRequest);
}
