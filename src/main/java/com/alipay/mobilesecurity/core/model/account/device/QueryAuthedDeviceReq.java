/*
 * Serializable request pairing a logon id string with a single Tid value.
 */
package com.alipay.mobilesecurity.core.model.account.device;

import com.alipay.mobilesecurity.common.service.model.ToString;
import com.alipay.mobilesecurity.core.model.Tid;

import java.io.Serializable;

public class QueryAuthedDeviceReq extends ToString implements Serializable {
    public String logonId;
    public Tid tid;
}
