package com.alipay.mobilebill.common.service.facade.model;

import java.io.Serializable;

/**
 * A statistics line of a bill list.
 */
public class StatistModel implements Serializable {
    public String statistDesc;
}
