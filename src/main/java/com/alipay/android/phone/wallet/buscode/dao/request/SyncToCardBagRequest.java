package com.alipay.android.phone.wallet.buscode.dao.request;

/**
 * Request that adds one card (type and number) to the user's card bag.
 */
public class SyncToCardBagRequest extends BCBaseRequest {
    public String cardType;
    public String cardNo;
    public String source;
}
