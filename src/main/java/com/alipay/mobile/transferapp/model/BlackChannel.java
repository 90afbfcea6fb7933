package com.alipay.mobile.transferapp.model;

/** A card the cashier must not offer as the paying channel (the card the money goes to); sent as JSON. */
public class BlackChannel {
    public String instId;
    public String cardNo;
    public String userName;
}
