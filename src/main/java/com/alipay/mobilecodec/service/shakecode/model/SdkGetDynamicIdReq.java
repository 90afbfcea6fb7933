package com.alipay.mobilecodec.service.shakecode.model;

/** The request of the on-site pay SDKs' dynamic id (alipay.onsitePay.sdk / yunsdk getDynamicId). No caller sets a field. */
public class SdkGetDynamicIdReq {
}
