package com.alipay.mobilechat.biz.group.rpc.pb;

public class QueryDisGroupStatusResult {
    /** 1 for a live (hot) group. */
    public Integer isHot;
    /** 100 on success. */
    public Integer resultStatus;
}
