package com.alipay.mobile.verifyidentity.module.safezone.entity;

/** The safe-area data's parts: the device, its network and its position. */
public class LocationInfoEntity {
    public DeviceInfoEntity device = new DeviceInfoEntity();
    public NetworkInfoEntity network = new NetworkInfoEntity();
    public PositionInfoEntity position = new PositionInfoEntity();
}
