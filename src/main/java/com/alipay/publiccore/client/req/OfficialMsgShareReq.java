package com.alipay.publiccore.client.req;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** Asks for the share contents (title, text, image, links) of a public account's message. */
public class OfficialMsgShareReq extends ToString implements Serializable {
    public String publicId;
    public String userId;
    /** The message's action (its url), url-encoded. */
    public String actionParam;
}
