package com.alipay.mobile.chatsdk.api;

public class TargetSummary {
    public ChatMessage msg;
    public String targetId;
    public int unReadCount;
    public int unreadFeedsCount;
    public int unreadReplyCount;
    public int unreadTempleCount;
}
