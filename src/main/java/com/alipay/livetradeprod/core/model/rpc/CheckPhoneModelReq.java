package com.alipay.livetradeprod.core.model.rpc;

import java.io.Serializable;

/** Asks whether the phone model supports a pay way. */
public class CheckPhoneModelReq implements Serializable {
    public String userId;
    public String tid;
    public String phoneModel;
    public String bizType;
}
