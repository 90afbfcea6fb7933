package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.io.Serializable;
import java.util.List;

/**
 * The dynamic resources of one kind, at a version.
 */
public class DynamicResourceInfo implements Serializable {
    public DynamicResourceBizType bizType;
    public String version;
    public List<DynamicResourceItem> item;
}
