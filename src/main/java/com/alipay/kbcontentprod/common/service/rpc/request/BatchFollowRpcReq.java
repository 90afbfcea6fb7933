package com.alipay.kbcontentprod.common.service.rpc.request;

public class BatchFollowRpcReq {
    public int action;
    public java.util.List<com.alipay.kbcontentprod.common.service.facade.model.follow.FollowSubject> targets;
}
