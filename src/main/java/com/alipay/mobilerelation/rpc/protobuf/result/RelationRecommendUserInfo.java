package com.alipay.mobilerelation.rpc.protobuf.result;

public class RelationRecommendUserInfo {
    public String alipayAccount;
    public String gender;
    public String headImg;
    public Integer mutualFriendNum;
    public String realNameStatus;
    public String remark;
    public Boolean stranger;
    public String userId;
    public String viewName;
}
