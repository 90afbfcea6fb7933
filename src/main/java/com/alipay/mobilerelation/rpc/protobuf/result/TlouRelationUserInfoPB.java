package com.alipay.mobilerelation.rpc.protobuf.result;

public class TlouRelationUserInfoPB {
    public String alipayAccount;
    public String headImg;
    public String nickName;
    public Boolean stranger;
    public String userId;
}
