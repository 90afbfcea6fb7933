package com.alipay.mobilerelation.rpc.protobuf.result;

public class TlouRelationUserInfoPB {
    public int alipayAccount;
    public Object headImg;
    public String nickName;
    public Boolean stranger;
    public String userId;
}
