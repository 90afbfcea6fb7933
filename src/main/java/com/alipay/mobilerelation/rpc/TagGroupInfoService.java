package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoRequest;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoResult;
import com.alipay.mobilerelation.rpc.protobuf.request.TagGroupOperationRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.TagRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.TagGroupOperationResult;

public interface TagGroupInfoService {
    @OperationType("alipay.mobilerelation.destroyTagGroup")
    TagGroupOperationResult destroyTagGroup(TagRequest tagRequest);
    @OperationType("alipay.mobilerelation.markTags")
    TagGroupOperationResult markTags(TagGroupOperationRequest tagGroupOperationRequest);
    @OperationType("alipay.mobilerelation.queryTags")
    TagGroupInfoResult queryTags(TagGroupInfoRequest tagGroupInfoRequest);
}
