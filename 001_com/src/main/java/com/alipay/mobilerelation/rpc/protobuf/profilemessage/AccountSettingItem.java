package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

public class AccountSettingItem {
    public String accoutSettingItemKey;
    public Object accoutSettingItemValue;
    public Object success;
}
