package com.alipay.mobilerelation.rpc.protobuf;

public class SimpleProfileRecord {
    public String alipayAccount;
    public String area;
    public String bizData;
    public String gender;
    public String headImg;
    public String nickName;
    public String province;
    public Boolean realFriend;
    public Boolean stranger;
    public String userId;
}
