package com.alipay.mobilesecurity.core.model.account.device;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/**
 * The type DeviceInfo
 */
public class DeviceInfo extends ToString implements Serializable {
    /**
     * terminalNo
     */
    public String tid;

    /**
     * clientName
     */
    public String deviceName;

    /**
     * time when device used
     */
    public String useTime;
}
