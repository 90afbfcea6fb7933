package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks which bank and card type a card number belongs to. */
public class CheckCardBinReq implements Serializable {
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
