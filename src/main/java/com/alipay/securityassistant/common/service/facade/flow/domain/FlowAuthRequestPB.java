package com.alipay.securityassistant.common.service.facade.flow.domain;

import java.util.Map;

/**
 * Request of a flow authorization: the business (type and code), the scene, the signed data, how
 * long the authorization holds (ms; DEFAULT_EXPIRETIME: the server's default) and the business's
 * parameters.
 */
public class FlowAuthRequestPB {

    /** The expire time that leaves it to the server. */
    public static final long DEFAULT_EXPIRETIME = 0L;

    public String bizType;
    public String bizCode;
    public String sceneCode;
    public String signMessage;
    public Long expireTime;
    public Map<String, String> params;
}
