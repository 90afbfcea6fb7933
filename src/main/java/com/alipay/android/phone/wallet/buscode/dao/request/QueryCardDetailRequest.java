package com.alipay.android.phone.wallet.buscode.dao.request;

/**
 * Request of the card detail query: the card by type and number, or, with autoDecide, the card the
 * server picks for the city (adcode) and launch source.
 */
public class QueryCardDetailRequest extends BCBaseRequest {
    public String cardType;
    public String cardNo;
    public boolean autoDecide;
    public String adcode;
    public String source;
}
