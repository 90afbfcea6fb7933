package com.alipay.pushsdk.data;

/**
 * The ids of a push message: the key that names it uniquely online, and its id per message.
 */
public class MsgInfo {

    private String msgKey;
    private String perMsgId;

    public MsgInfo() {
    }

    public MsgInfo(String msgKey, String perMsgId) {
        this.msgKey = msgKey;
        this.perMsgId = perMsgId;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public String getPerMsgId() {
        return perMsgId;
    }
}
