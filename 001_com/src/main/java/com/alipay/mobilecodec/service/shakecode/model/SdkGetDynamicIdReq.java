package com.alipay.mobilecodec.service.shakecode.model;

/** The request model of ShakeCodeRpcService's call of that name; no caller reads or sets a field yet. */
public class SdkGetDynamicIdReq {
}
