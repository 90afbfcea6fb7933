package com.alipay.mobilerelation.core.model.req;

/** Request of the relation server's profile query: the user asked for, by id and/or account. */
public class SimpleCommonReq {
    public String alipayAccount;
    public String targetUserId;
}
