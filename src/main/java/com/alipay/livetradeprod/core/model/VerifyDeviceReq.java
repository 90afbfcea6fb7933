package com.alipay.livetradeprod.core.model;

import java.io.Serializable;

/** Asks the server to check this device (its terminal id) for the user. */
public class VerifyDeviceReq implements Serializable {
    public String userId;
    public String tid;
    public String extInfos;
}
