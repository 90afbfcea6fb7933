package com.alipay.mobilerelation.biz.shared.rpc.pb;

import java.util.List;

public class AllFriendsResult {
    public String deleteVersion;
    public List<String> deletedIds;
    public String extVersion;
    public String friendNum;
    public String fullDose;
    public Long lastGetDatasTime;
    public String resultCode;
    public List resultList;
    public String syncMaxOpId;
    public List<PropertyVO> tagGroups;
    public String version;
}
