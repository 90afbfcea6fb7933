/*
 * Mutable public holder of appId, userId, token and extra strings, each defaulting to empty.
 */
package com.alipay.mobile.rome.pushservice.integration;

public final class PushInfo {
    public String appId = "";
    public String userId = "";
    public String token = "";
    public String extra = "";
}
