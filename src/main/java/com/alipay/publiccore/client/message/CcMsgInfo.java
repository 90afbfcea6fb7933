package com.alipay.publiccore.client.message;

/**
 * A comment or reply message on a life account's content (the "LIFE-REPLY" sync), kept as the
 * JSON data of its chat message: what was done ("D" removes an earlier one), its text, whether it
 * was removed, and the local id of its chat message (set when read back for the list).
 */
public class CcMsgInfo {
    public String operationType;
    public String content;
    public boolean isDeleted;
    public int messageId;
}
