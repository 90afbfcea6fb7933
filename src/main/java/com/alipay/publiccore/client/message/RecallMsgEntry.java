package com.alipay.publiccore.client.message;

/**
 * A recall message: it takes back the earlier message recallMsgId, and shows recallText in its
 * place.
 */
public class RecallMsgEntry extends BaseMsgEntry {
    private static final long serialVersionUID = 1L;

    public String recallText;
    public String recallMsgId;
}
