package com.alipay.mobile.verifyidentity.module.safezone.entity;

/** What the safe-area step uploads (as JSON): the device, network and position it was done from. */
public class SafeZoneInfo {
    public LocationInfoEntity location = new LocationInfoEntity();
}
