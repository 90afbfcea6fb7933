package com.alipay.publiccore.client.req;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** Asks for the user's settings of a public account (its notices, menus, sharing ...). */
public class OfficialAccountSetReq extends ToString implements Serializable {
    public String publicId;
    public String userId;
    public String followType;
}
