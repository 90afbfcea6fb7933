package com.alipay.mobilecodec.service.shakecode.model;

/** The result model of ShakeCodeRpcService's call of that name; no caller reads or sets a field yet. */
public class DeleteCodeRpcResult {
}
