package com.alipay.mobilerelation.biz.shared.req;

public class AddFriendReqPB {
    public String alipayAccount;
    public String bizType;
    public String creator;
    public String message;
    public boolean notShareMoments;
    public String remarkName;
    public String reqFrom;
    public Boolean showRealName;
    public String source;
    public String sourceBizType;
    public String targetUserId;
}
