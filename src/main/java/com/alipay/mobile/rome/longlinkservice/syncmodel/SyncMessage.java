package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A batch of sync data that the long link delivered for one business (biz) of one user. The
 * receiver hands {@code userId}, {@code biz} and {@code id} back to the sync service to report
 * it received; {@code msgData} holds the data (JSON text) and {@code hasMore} says that more of
 * the biz's data follows.
 */
public class SyncMessage {
    public String userId;
    public String biz;
    public String id;
    public String msgData;
    public boolean hasMore;
    /** The server's opcode that carried the data; 0 when unknown. */
    public int sOpcode;

    /** A copy of the given one (its fields copied), for a receiver that may change it. */
    public SyncMessage clone(SyncMessage from) {
        SyncMessage copy = new SyncMessage();
        copy.userId = from.userId;
        copy.biz = from.biz;
        copy.id = from.id;
        copy.msgData = from.msgData;
        copy.hasMore = from.hasMore;
        copy.sOpcode = from.sOpcode;
        return copy;
    }

    @Override
    public String toString() {
        return "SyncMessage [userId=" + userId + ", biz=" + biz + ", id=" + id + ", msgData=" + msgData
                + ", hasMore=" + hasMore + ", sOpcode=" + sOpcode + "]";
    }
}
