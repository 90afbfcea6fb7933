package com.alipay.openhome.facade.mini.modal;

/** Asks for the public accounts related to a tiny app, for a user. */
public class PublicRelationRequestPB {
    public String appId;
    public String userId;
}
