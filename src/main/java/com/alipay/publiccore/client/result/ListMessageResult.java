package com.alipay.publiccore.client.result;

import com.alipay.publiccore.client.message.MessageInfo;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to an event operation of a public account's menu: its result code and message, and
 * the messages it gives.
 */
public class ListMessageResult extends PublicResult implements Serializable {
    public List<MessageInfo> messages;
}
