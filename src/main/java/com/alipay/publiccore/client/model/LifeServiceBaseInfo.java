package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;

/** A service a life account offers, by its name. */
public class LifeServiceBaseInfo extends ToString implements Serializable {
    public String serviceName;
}
