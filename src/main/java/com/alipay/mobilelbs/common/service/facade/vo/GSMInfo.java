/*
 * Serializable holder of five int GSM cell fields, rssi among them, with no methods.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class GSMInfo implements Serializable {
    public int cid;
    public int lac;
    public int mcc;
    public int mnc;
    public int rssi;
}
