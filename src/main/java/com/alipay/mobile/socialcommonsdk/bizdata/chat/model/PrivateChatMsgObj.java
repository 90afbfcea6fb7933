package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class PrivateChatMsgObj extends ChatMsgObj {
    public String mPrivateBiztype;
    public PrivateTipsObj mPrivateTipsObj;
}
