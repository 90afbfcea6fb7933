package com.alipay.mobilerelation.rpc.protobuf.friendrecommend;

public class RecommendFriendV2 {
    public String alipayAccount;
    public String gender;
    public String headImg;
    public int mutualFriendNum;
    public String realNameStatus;
    public String remark;
    public Boolean stranger;
    public String userId;
    public String viewName;
}
