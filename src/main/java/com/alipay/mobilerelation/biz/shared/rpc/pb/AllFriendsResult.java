package com.alipay.mobilerelation.biz.shared.rpc.pb;

import java.util.List;

public class AllFriendsResult {
    public Long deleteVersion;
    public List<String> deletedIds;
    public Long extVersion;
    public Long friendNum;
    public Boolean fullDose;
    public Long lastGetDatasTime;
    public Integer resultCode;
    public List<FriendVO> resultList;
    public String syncMaxOpId;
    public List<PropertyVO> tagGroups;
    public Long version;
}
