/*
 * Serializable request holding a logon id and a list of tid strings, all set directly.
 */
package com.alipay.mobilesecurity.core.model.account.device;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;
import java.util.List;

public class DelAuthedDeviceReq extends ToString implements Serializable {
    public String logonId;
    public List<String> tids;
}
