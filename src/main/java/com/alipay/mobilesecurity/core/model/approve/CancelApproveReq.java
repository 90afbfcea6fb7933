/*
 * Serializable ToString subclass holding an approval id and type, app id, scope, a Tid and a
 * string-to-string environment map.
 */
package com.alipay.mobilesecurity.core.model.approve;

import com.alipay.mobilesecurity.common.service.model.ToString;
import com.alipay.mobilesecurity.core.model.Tid;

import java.io.Serializable;
import java.util.Map;

public class CancelApproveReq extends ToString implements Serializable {
    public String approveId;
    public String approveType;
    public String appId;
    public String scope;
    public Tid tid;
    public Map<String, String> mobileOperationEnvironment;
}
