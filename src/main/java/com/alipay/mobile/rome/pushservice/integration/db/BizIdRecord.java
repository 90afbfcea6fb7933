package com.alipay.mobile.rome.pushservice.integration.db;

/**
 * Which notification shows which message: the notice id, the message key, the pass-through
 * message id (tMsgId), a reserved value (presKey2) and the row id; the message type and the
 * notification group it was shown in (not stored).
 */
public class BizIdRecord {

    public int id;
    public String noticeId;
    public String msgId;
    public String tMsgId;
    public String presKey2;
    public String msgType;
    public String groupId;

    @Override
    public String toString() {
        return "BizIdRecord{id=" + id + ", noticeId=" + noticeId + ", msgId=" + msgId + ", tMsgId=" + tMsgId + "}";
    }
}
