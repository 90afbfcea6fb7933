package com.alipay.kbcontent.prod.biz.rpc.service.request.follow;

public class AdminFollowReq {
    public int action;
    public String targetId;
    public String targetType;
}
