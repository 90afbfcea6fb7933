package com.alipay.mobile.socialcommonsdk.api.syncup;

/**
 * The payload (JSON) of a fire-mode (read-then-burn) command sent up the sync channel: the chat
 * it is for and, for a read report, the message that was read.
 */
public class FireModeCommand {
    public String toUid;
    public String toType;
    public long msgId;
    public String clientMsgId;
}
