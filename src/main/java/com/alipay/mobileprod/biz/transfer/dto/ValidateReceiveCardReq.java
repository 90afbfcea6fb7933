package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Checks a card to send money to: the card, its holder and bank, the amount and fee, the pay channel, and whether the client can go on after a warning. */
public class ValidateReceiveCardReq implements Serializable {
    public String cardNo;
    public String cardIndex;
    public String bankShortName;
    public String cardChannel;
    public String receiverName;
    public boolean cardNoHidden;
    public String transferAmount;
    public String chargeFee;
    public String payChannelType;
    public boolean canContinue;
}
