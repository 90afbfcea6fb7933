package com.alipay.gotone.biz.service.rpc.request;

import java.io.Serializable;

/** Subscribes to (operateType 0) or unsubscribes from a service's messages. */
public class SubscribeMessageRequest implements Serializable {
    public String serviceCode;
    public int operateType;
}
