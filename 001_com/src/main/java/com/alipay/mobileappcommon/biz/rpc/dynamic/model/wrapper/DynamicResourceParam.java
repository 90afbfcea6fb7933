package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.io.Serializable;

/**
 * Request of the dynamic resources (hot patches, bundles, commands ...) of one kind newer than the client's version.
 */
public class DynamicResourceParam implements Serializable {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
    public String UUID;
}
