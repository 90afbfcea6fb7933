package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class ImageMsgInfo {
    public String clientMsgId;
    public long createTime;
    public Object side;
}
