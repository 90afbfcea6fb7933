package com.alipay.publiccore.common.service.facade.model.result;

import com.alipay.publiccore.client.message.MessageInfo;

import java.util.List;

/**
 * The messages an event of a public account gives (resultCode 200 when done).
 */
public class PublicEventMessageResult extends PublicResult {
    public List<MessageInfo> messages;
}
