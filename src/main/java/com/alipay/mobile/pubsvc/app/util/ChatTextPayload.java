package com.alipay.mobile.pubsvc.app.util;

import com.alipay.publiccore.client.message.BaseMsgEntry;

/** A plain text message of a public account chat: its text (the message's data, as it came). */
public class ChatTextPayload extends BaseMsgEntry {
    private static final long serialVersionUID = 1L;

    public String text;
}
