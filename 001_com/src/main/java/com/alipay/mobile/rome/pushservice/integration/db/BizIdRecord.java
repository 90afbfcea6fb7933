package com.alipay.mobile.rome.pushservice.integration.db;

/**
 * Which notification shows which message: the notice id, the message key, the pass-through
 * message id (tMsgId), a reserved value (presKey2) and the row id.
 */
public class BizIdRecord {

    public int id;
    public String noticeId;
    public String msgId;
    public String tMsgId;
    public String presKey2;

    @Override
    public String toString() {
        return "BizIdRecord{id=" + id + ", noticeId=" + noticeId + ", msgId=" + msgId + ", tMsgId=" + tMsgId + "}";
    }
}
