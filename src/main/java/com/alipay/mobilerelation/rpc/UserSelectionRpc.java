package com.alipay.mobilerelation.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilerelation.rpc.protobuf.request.TlouRelationSelectionRequestPB;
import com.alipay.mobilerelation.rpc.protobuf.result.TlouRelationSelectionResultPB;

public interface UserSelectionRpc {
    @OperationType("alipay.mobilerelation.getTlouRelationUserList")
    TlouRelationSelectionResultPB getTlouRelationUserList(TlouRelationSelectionRequestPB tlouRelationSelectionRequestPB);
}
