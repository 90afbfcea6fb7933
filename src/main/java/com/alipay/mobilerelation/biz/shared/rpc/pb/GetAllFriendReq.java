package com.alipay.mobilerelation.biz.shared.rpc.pb;

public class GetAllFriendReq {
    public Long deleteVersion;
    public Long extVersion;
    public Long lastGetDatasTime;
    public Long version;
}
