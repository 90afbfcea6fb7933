package com.alipay.mobilerelation.rpc.protobuf.result;

import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouUserTagPB;
import java.util.List;

public class TlouRelationSelectionResultPB {
    public MapStringString extInfo;
    public List<TlouRelationUserInfoPB> relationUserList;
    public Integer resultCode;
    public List<TlouTagInfoPB> tagInfoList;
    public List<TlouUserTagPB> userTagList;
}
