package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** The card of an earlier transfer: its number (or its index and whether the number is hidden), bank, holder and channel. */
public class QueryCardInfoResp extends BaseRespVO {
    private String cardNo;
    private String bankShortName;
    private String bankName;
    private String holderName;
    private String cardChannel;
    private boolean cardNoHidden;
    public String cardIndex;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getCardChannel() {
        return cardChannel;
    }

    public void setCardChannel(String cardChannel) {
        this.cardChannel = cardChannel;
    }

    public boolean isCardNoHidden() {
        return cardNoHidden;
    }

    public void setCardNoHidden(boolean cardNoHidden) {
        this.cardNoHidden = cardNoHidden;
    }
}
