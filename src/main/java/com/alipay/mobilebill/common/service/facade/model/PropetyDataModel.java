package com.alipay.mobilebill.common.service.facade.model;

import java.io.Serializable;

/**
 * A key and value shown in a bill card.
 */
public class PropetyDataModel implements Serializable {
    public String key;
    public String value;
}
