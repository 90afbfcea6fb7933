package com.alipay.kbcontentprod.common.service.rpc.request;

public class BatchFollowRpcReq {
    public int action;
    public String targets;
}
