package com.alipay.mobile.rome.pushservice.integration.db;

/**
 * A notification shown under a merge template: its notice and message ids, its text, the merge
 * template's id, text and uri, its status, when it was written (localTime) and its row id.
 */
public class MergeMsgRecord {

    public String noticeId;
    public String msgId;
    public String title;
    public String content;
    public String mergeTemplateId;
    public String mergeText;
    public String mergeUri;
    public String msgStatus;
    public long localTime;
    public int recordId;
    public String reserved;

    @Override
    public String toString() {
        return "MergeMsgRecord{noticeId=" + noticeId + ", msgId=" + msgId + ", mTemId=" + mergeTemplateId
                + ", msgStatus=" + msgStatus + ", localTime=" + localTime + "}";
    }
}
