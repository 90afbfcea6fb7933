package com.alipay.mobilerelation.rpc.protobuf.result;

public class TlouRelationUserInfoPB {
    public int alipayAccount;
    public Object headImg;
    public String nickName;
    public boolean stranger;
    public String userId;
}
