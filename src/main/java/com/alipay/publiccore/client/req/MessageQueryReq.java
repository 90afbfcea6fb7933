package com.alipay.publiccore.client.req;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** Asks for one message of a public account by its id. */
public class MessageQueryReq extends ToString implements Serializable {
    public String publicId;
    public String msgId;
}
