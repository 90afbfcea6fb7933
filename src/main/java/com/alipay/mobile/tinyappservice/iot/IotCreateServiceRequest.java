package com.alipay.mobile.tinyappservice.iot;

import java.io.Serializable;

/**
 * Creates an IoT service of a tiny app: the app, the service's id, name and icon, the parameters
 * of its url and a remark.
 */
public class IotCreateServiceRequest implements Serializable {
    public String appId;
    public String serviceId;
    public String serviceName;
    public String icon;
    public String urlParams;
    public String remark;
}
