package com.alipay.mobilerelation.rpc.protobuf.result;

public class TlouRelationUserInfoPB {
    public int alipayAccount;
    public String headImg;
    public String nickName;
    public Boolean stranger;
    public String userId;
}
