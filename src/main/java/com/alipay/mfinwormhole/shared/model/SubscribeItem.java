package com.alipay.mfinwormhole.shared.model;

import java.io.Serializable;

/**
 * One subscription of the quotation push channel: the security code, and the data types to push
 * for it as the sync names joined by "," (for example "qd,bal").
 */
public class SubscribeItem implements Serializable {
    public String code;
    public String expectDataType;
}
