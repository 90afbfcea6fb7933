package com.alipay.publiccore.client.req;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;
import java.util.Map;

/** Asks for the details of a public account, with the kind of follow and the page's extra args. */
public class OfficialAccountReq extends ToString implements Serializable {
    public String publicId;
    public String followType;
    public Map<String, String> extArgs;
}
