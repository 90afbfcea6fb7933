package com.alipay.mobile.rome.syncservice.sync.data;

/**
 * One item of a sync slot: the business it is for, the user (puid) and platform it belongs to,
 * its sync key, its content, its topic, whether more follows, and whether it is to be handed to
 * the business.
 */
public class SyncItem {

    public String bizName;
    public String puid;
    public String platform;
    public String syncKey;
    public String content;
    public String topicId;
    public String hasMore;
    public boolean needDispatch;
}
