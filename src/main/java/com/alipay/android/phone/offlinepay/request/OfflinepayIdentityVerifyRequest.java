/*
 * Plain holder for the card number, card type and source of an identity verification call, exposed
 * only through getters and setters.
 */
package com.alipay.android.phone.offlinepay.request;

public class OfflinepayIdentityVerifyRequest {
    private String cardNo;

    private String CardType;

    private String source;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return CardType;
    }

    public String getSource() {
        return source;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * No this. is needed here because the parameter cardType and the field CardType differ in
     * case.
     */
    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
