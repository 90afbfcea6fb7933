package com.alipay.mobilerelation.rpc.protobuf.setextswitchmessage;

public class SetRequest {
    public String switchName;
    /** "Y" or "N". */
    public String switchStatus;
}
