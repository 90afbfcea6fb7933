/*
 * Mutable record for one push business message row, held in public fields; noticeId and both extra
 * fields start empty rather than null, msgCount starts at 1, and toString leaves out extraOne and
 * extraTwo.
 */
package com.alipay.mobile.rome.pushservice.integration.db;

public final class  PushBizMsgDbModel {
    public String noticeId = "";
    public String msgId;
    public String bizId;
    public String bizSubId;
    public int msgCount = 1;
    public long localTime;
    public int recordId;
    public String extraOne = "";
    public String extraTwo = "";
    @Override
    public final String toString() {
        return "PushBizMsgDbModel [noticeId=" + noticeId + ", msgId=" + msgId + ", bBId=" + bizId
                + ", bSBId=" + bizSubId + ", bMsgCount=" + msgCount + ", localTime=" + localTime
                + ", id=" + recordId + "]";
    }
}
