package com.alipay.mobile.tinyappservice.iot;

import java.io.Serializable;

/** Asks whether a tiny app's IoT service exists: the app and the service's id. */
public class IotCheckServiceRequest implements Serializable {
    public String appId;
    public String serviceId;
}
