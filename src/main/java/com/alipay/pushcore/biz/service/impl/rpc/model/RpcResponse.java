package com.alipay.pushcore.biz.service.impl.rpc.model;

/**
 * The push server's plain answer to a report (click, registration): its result status and a memo.
 */
public class RpcResponse {

    public int resultStatus;
    public String memo;
}
