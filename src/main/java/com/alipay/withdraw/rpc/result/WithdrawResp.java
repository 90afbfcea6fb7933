package com.alipay.withdraw.rpc.result;

import java.io.Serializable;

/**
 * The withdraw reply: success, or a result code with the text to show (821 risk, 822 needs a
 * second verification by verifyId, whose securityId the resent request carries); on success the
 * order the result page shows.
 */
public class WithdrawResp implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultView;
    public String verifyId;
    public String securityId;
    public String transferNo;
    public String toCardStatus;
    public String progressMemo;
    public String gmtSuccessDes;
    public String receiveCardLastNo;
    public String transferAmount;
}
