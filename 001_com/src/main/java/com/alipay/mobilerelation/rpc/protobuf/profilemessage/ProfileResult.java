package com.alipay.mobilerelation.rpc.protobuf.profilemessage;

import java.util.List;

public class ProfileResult {
    public String accountSettingInfo;
    public BaseInfo baseInfo;
    public List<ExtInfo> extInfos;
    public List<ExtSwitchInfo> extSwitchInfos;
    public String resultCode;
    public String resultDesc;
}
