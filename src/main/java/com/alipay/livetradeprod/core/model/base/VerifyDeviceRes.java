package com.alipay.livetradeprod.core.model.base;

/** The server's answer to a device check. */
public class VerifyDeviceRes extends OnsiteBaseRes {
    public boolean verified;
}
