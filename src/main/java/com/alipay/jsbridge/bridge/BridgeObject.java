package com.alipay.jsbridge.bridge;

/**
 * One value as the script bridge carries it in json: its class name ("String", "Integer",
 * "Double", "Boolean", "Null", or a Java class name for an object kept by id) and the value or id
 * as text.
 */
public class BridgeObject {
    public String __clsName;
    public String __obj;
}
