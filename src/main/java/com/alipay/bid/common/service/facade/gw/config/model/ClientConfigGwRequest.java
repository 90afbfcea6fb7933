package com.alipay.bid.common.service.facade.gw.config.model;

/** A config request: the device, its system and the client's and config's versions. */
public class ClientConfigGwRequest {
    public String model;
    public String system;
    public String systemVer;
    public String clientVersion;
    public String paramVersion;
}
