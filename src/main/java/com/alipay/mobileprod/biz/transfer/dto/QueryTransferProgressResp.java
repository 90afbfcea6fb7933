package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.core.model.BaseRespVO;

/** How far a transfer to a card has come, with its receiver, bank, amount and time of success. */
public class QueryTransferProgressResp extends BaseRespVO {
    public String toCardStatus;
    public String receiveUserName;
    public String receiveCardLastNo;
    public String receiveInstName;
    public String transferAmount;
    public String gmtSuccessDes;
}
