package com.alipay.mobilerelation.rpc.protobuf.result;

import java.util.List;

public class RelationRecommendResult {
    public String bizId;
    public String queryNo;
    public List<RelationRecommendUserInfo> recommendUserInfoList;
    public Integer resultCode;
    public String resultDesc;
    public String showRecommendCode;
}
