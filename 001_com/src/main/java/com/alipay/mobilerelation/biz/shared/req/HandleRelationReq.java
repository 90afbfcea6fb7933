package com.alipay.mobilerelation.biz.shared.req;

public class HandleRelationReq {
    public String alipayAccount;
    public String bizType;
    public String fRemarkName;
    public String hideFriendMoments;
    public String notShareMyMoments;
    public String showRealName;
    public Object source;
    public String targetUserId;
}
