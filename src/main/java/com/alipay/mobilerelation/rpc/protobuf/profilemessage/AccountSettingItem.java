package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class AccountSettingItem {
    public String accoutSettingItemKey;
    public String accoutSettingItemValue;
    public Boolean success;
}
