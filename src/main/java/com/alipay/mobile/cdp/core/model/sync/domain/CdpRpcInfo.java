package com.alipay.mobile.cdp.core.model.sync.domain;

import com.alipay.mobile.cdp.core.model.util.tostring.ToString;

import java.io.Serializable;

/**
 * rpc 参数实体
 */
public class CdpRpcInfo extends ToString implements Serializable {
    /** 空间的key : spaceCode */
    public String spaceCode;
    /** 页面id */
    public String viewId;
    /** appId */
    public String appId;
}
