/*
 * Serializable record of a Bluetooth device's address, name and uuid, with fields only.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class BluetoothDevice implements Serializable {
    public String address;
    public String name;
    public String uuid;
}
