package com.alipay.mobilerelation.biz.shared.req;

public class HandleRelationReq {
    public String alipayAccount;
    public String bizType;
    public String fRemarkName;
    public String hideFriendMoments;
    public String notShareMyMoments;
    public String showRealName;
    public String source;
    public String targetUserId;
}
