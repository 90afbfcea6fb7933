package com.alipay.publiccore.client.result;

import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

import java.io.Serializable;

/** One message of a public account: its payload, the JSON of a chat message payload. */
public class MessageQueryResult extends PublicResult implements Serializable {
    public String pl;
}
