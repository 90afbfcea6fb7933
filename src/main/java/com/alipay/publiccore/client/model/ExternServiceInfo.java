package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** A service of another provider that a life account's settings page links to. */
public class ExternServiceInfo extends ToString implements Serializable {
    public String externServiceName;
    public String externServiceDesc;
    public String externServiceLogo;
    public String externServiceActionUrl;
}
