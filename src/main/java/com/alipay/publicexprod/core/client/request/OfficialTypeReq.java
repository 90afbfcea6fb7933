package com.alipay.publicexprod.core.client.request;

import java.io.Serializable;

/** Asks for the sub-categories of the public account category officialType. */
public class OfficialTypeReq implements Serializable {
    public String officialType;
}
