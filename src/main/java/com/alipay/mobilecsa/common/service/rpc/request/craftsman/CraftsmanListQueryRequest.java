package com.alipay.mobilecsa.common.service.rpc.request.craftsman;

/** Asks for a shop's craftsmen (the staff a comment may recommend). */
public class CraftsmanListQueryRequest {
    public String shopId;
}
