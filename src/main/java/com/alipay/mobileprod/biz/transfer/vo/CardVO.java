package com.alipay.mobileprod.biz.transfer.vo;

import java.io.Serializable;

/** A bank card money was sent to before: its number (maybe hidden), index, bank, holder and source channel. */
public class CardVO implements Serializable {
    public String cardNo;
    public String cardIndex;
    public boolean cardNoHidden;
    public String bankName;
    public String bankShortName;
    public String holderName;
    public String sourceChannel;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public boolean isCardNoHidden() {
        return cardNoHidden;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getSourceChannel() {
        return sourceChannel;
    }
}
