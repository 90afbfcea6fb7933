package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.io.Serializable;
import java.util.List;

/**
 * Request of the dynamic resources (hot patches, bundles, commands ...) of one kind newer than the client's version.
 * UUID: the ids of the commands the client has finished.
 */
public class DynamicResourceParam implements Serializable {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
    public List<String> UUID;
}
