/*
 * Package-private holder of appId, userId and token strings, each defaulting to empty.
 */
package com.alipay.mobile.rome.pushservice.integration;

public final class PushInfoSnapshot {
    String appId = "";
    String userId = "";
    String token = "";

}
