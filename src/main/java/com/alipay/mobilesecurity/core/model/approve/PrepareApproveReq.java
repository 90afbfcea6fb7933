/*
 * Serializable ToString subclass of public fields: approval id and type, target type, extended
 * type and id, product, partner, scope, app id, and a Tid.
 */
package com.alipay.mobilesecurity.core.model.approve;

import com.alipay.mobilesecurity.common.service.model.ToString;
import com.alipay.mobilesecurity.core.model.Tid;

import java.io.Serializable;

public class PrepareApproveReq extends ToString implements Serializable {
    public String approveId;
    public String approveType;
    public String targetTypeExt;
    public String targetType;
    public String targetId;
    public String productId;
    public String partnerId;
    public String scope;
    public String appId;
    public Tid tid;
}
