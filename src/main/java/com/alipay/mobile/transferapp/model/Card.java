package com.alipay.mobile.transferapp.model;

import java.io.Serializable;

/** A transfer to a bank card: its holder, number, index and bank. */
public class Card extends Transferable {
    public String userName;
    public String holderName;
    public String cardNo;
    public String cardLastNo;
    public String cardIndex;
    public String cardId;
    public boolean cardNoHidden;
    public String cardChannel;
    public String instId;
    public String billNo;
    public String bizInNo;
    /** The card's bank; there is always one to fill. */
    public Bank bank = new Bank();

    /** The bank of a card. */
    public static class Bank implements Serializable {
        public String shortName;
        public String name;
    }

    /** The bank's name and the card's last digits. */
    @Override
    public String getDisplayName() {
        if (cardLastNo == null || cardLastNo.length() == 0) {
            return bank.name;
        }
        return bank.name + " (" + cardLastNo + ")";
    }
}
