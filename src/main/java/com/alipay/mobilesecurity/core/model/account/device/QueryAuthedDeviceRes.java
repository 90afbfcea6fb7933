/*
 * Result type that adds to MobileSecurityResult a list of DeviceInfo entries, each with tid,
 * deviceName and useTime.
 */
package com.alipay.mobilesecurity.core.model.account.device;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;
import java.util.List;

public class QueryAuthedDeviceRes extends MobileSecurityResult implements Serializable {
    public List<DeviceInfo> terminalInfoList;
}
