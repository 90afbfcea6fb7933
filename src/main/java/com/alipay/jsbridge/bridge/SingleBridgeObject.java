package com.alipay.jsbridge.bridge;

/** The json of one bridge argument: {"bridgeObject": {...}}. */
public class SingleBridgeObject {
    public BridgeObject bridgeObject;
}
