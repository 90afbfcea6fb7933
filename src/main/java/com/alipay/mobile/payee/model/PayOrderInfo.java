/*
 * Serializable holder for an order's amount, real name and login id, all as strings.
 */
package com.alipay.mobile.payee.model;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {

    public String amount;
    public String realName;
    public String loginId;

}
