package com.alipay.mfinwormhole.common.service.facade.result;

import java.io.Serializable;

/**
 * The push channel's answer to a subscription request.
 */
public class MessageOperationResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
}
