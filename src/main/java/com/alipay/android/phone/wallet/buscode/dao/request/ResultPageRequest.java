/*
 * Result page request on the common envelope, naming a card by source, type and number.
 */
package com.alipay.android.phone.wallet.buscode.dao.request;

public class ResultPageRequest extends BCBaseRequest {
    public String source;
    public String cardType;
    public String cardNo;
}
