package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;

/** Request of the user's code mode and its data: the device's tid and its network facts. */
public class ModelInfoRequest implements Serializable {
    public String tid;
    public String cellId;
    public String mac;
}
