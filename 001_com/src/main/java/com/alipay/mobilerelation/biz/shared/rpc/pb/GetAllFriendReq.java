package com.alipay.mobilerelation.biz.shared.rpc.pb;

public class GetAllFriendReq {
    public Long deleteVersion;
    public long extVersion;
    public Long lastGetDatasTime;
    public long version;
}
