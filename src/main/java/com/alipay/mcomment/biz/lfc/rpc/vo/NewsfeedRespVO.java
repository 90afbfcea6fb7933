package com.alipay.mcomment.biz.lfc.rpc.vo;

/** resultStatus "100" is success. */
public class NewsfeedRespVO {
    public String resultStatus;
    public String serverId;
    public long gmtCreate;
    public long gmtModify;
    public FeedCardVO feedCard;
}
