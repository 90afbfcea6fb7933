package com.alipay.mobileappconfig.core.model.hybirdPB;

/** Asks which home apps to replace. */
public class ClientAppReplaceReq {
    public String platform;
}
