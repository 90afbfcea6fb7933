package com.alipay.mobile.rome.mpaasapi.model;

/** Sync data of one business of one user, as the mPaaS-style sync API hands it on. */
public class SyncMessage {
    public String userId;
    public String biz;
    public String id;
    public String msgData;
    public boolean hasMore;
    public int sOpcode;

    @Override
    public String toString() {
        return "SyncMessage [userId=" + userId + ", biz=" + biz + ", id=" + id + ", msgData=" + msgData + "]";
    }
}
