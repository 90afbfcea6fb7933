package com.alipay.mobilecommunity.common.service.rpc.model;

import java.io.Serializable;

public class COMLocationInfo implements Serializable {
    public double lat;
    public double lon;
}
