/*
 * Order reply on the common envelope, with amounts and stations kept as plain strings next to a
 * trade number.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import java.io.Serializable;

public class OrderQueryResponse extends BCBaseResponse implements Serializable{
    public String cardType;
    public String orderAmount;
    public String paidAmount;
    public String discountAmount;
    public String startStation;
    public String endStation;
    public String tradeNo;
}
