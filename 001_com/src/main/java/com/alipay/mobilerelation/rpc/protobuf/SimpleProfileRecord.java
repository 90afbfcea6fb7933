package com.alipay.mobilerelation.rpc.protobuf;

public class SimpleProfileRecord {
    public int alipayAccount;
    public String area;
    public String bizData;
    public Object gender;
    public Object headImg;
    public String nickName;
    public String province;
    public Boolean realFriend;
    public Boolean stranger;
    public String userId;
}
