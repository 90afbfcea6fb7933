package com.alipay.mobileprod.biz.transfer.dto;

import com.alipay.mobileprod.biz.transfer.model.FeeVO;
import com.alipay.mobileprod.core.model.BaseRespVO;

/** The transfer to a card that was made: its transfer number, the confirmation asked for, the verification to pass, and its fee. */
public class CreateToCardResp extends BaseRespVO implements Verifiable {
    public String transferNo;
    public String confirmCode;
    public String securityId;
    public String verifyId;
    public FeeVO feeVO;
    /** The fee the cashier is to take with the transfer. */
    public String chargeFee;

    public String getTransferNo() {
        return transferNo;
    }

    public String getSecurityId() {
        return securityId;
    }

    public String getVerifyId() {
        return verifyId;
    }
}
