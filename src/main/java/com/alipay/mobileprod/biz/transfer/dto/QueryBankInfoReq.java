package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** Asks for a card's bank notes and the arrival times it offers. */
public class QueryBankInfoReq implements Serializable {
    public String cardNo;
    public String cardIndex;
    public boolean cardNoHidden;
    public String cardChannel;
    public String bankShortName;
    public String receiverName;
    public String needReceiveTimeOpt;
}
