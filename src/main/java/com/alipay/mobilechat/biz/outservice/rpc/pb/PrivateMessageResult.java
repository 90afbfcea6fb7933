package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class PrivateMessageResult {
    public long msgId;
    public String msgIndex;
    public Integer resultStatus;
}
