package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

import java.util.List;

public class ProfileResult {
    public AccountSettingInfo accountSettingInfo;
    public BaseInfo baseInfo;
    public List<ExtInfo> extInfos;
    public List<ExtSwitchInfo> extSwitchInfos;
    public Integer resultCode;
    public String resultDesc;
}
