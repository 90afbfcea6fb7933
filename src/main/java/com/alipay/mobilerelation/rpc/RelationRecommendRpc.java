package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendOPRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationRecommendUpdateRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationRecommendResult;

public interface RelationRecommendRpc {
    @OperationType("alipay.mobilerelation.getRecommendList")
    RelationRecommendResult getRecommendList(RelationRecommendRequest relationRecommendRequest);
    @OperationType("alipay.mobilerelation.opRecommendList")
    void opRecommendList(RelationRecommendOPRequest relationRecommendOPRequest);
    @OperationType("alipay.mobilerelation.updateRecommendList")
    RelationRecommendResult updateRecommendList(RelationRecommendUpdateRequest relationRecommendUpdateRequest);
}
