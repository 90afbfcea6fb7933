package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks for the card of an earlier transfer by its number (and the card index and holder). */
public class QueryCardInfoReq implements Serializable {
    private String transferNo;
    private String cardIndex;
    private String reqSource;
    private String holderName;

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getReqSource() {
        return reqSource;
    }

    public void setReqSource(String reqSource) {
        this.reqSource = reqSource;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
}
