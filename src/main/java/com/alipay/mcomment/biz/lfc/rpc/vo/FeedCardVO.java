package com.alipay.mcomment.biz.lfc.rpc.vo;

/** The card the server made of a published feed. */
public class FeedCardVO {
    public String templateId;
    public String templateData;
    public long createTime;
    public String sceneCode;
    public String bizType;
    public String bizNo;
}
