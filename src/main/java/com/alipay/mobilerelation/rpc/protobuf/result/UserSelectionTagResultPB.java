package com.alipay.mobilerelation.rpc.protobuf.result;

import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouTagInfoPB;
import com.alipay.mobilerelation.common.service.facade.model.tlou.TlouUserTagPB;
import java.util.List;

public class UserSelectionTagResultPB {
    public Integer resultCode;
    public List<TlouTagInfoPB> tagInfoList;
    public List<TlouUserTagPB> userTagList;
}
