package com.alipay.mobilecsa.common.service.rpc.request.dynamic;

/** The request for some blocks of a dynamic page (its sub blocks), by their ids. */
public class DynamicRequest extends DynamicBaseRequest {
    public String blockIds;
    public String parentPageName;
    public String templateType;
}
