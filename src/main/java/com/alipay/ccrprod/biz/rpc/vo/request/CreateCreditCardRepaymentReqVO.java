package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Creates a repayment order of a card, with the service fee consultation it went by. */
public class CreateCreditCardRepaymentReqVO extends BaseReqVO implements Serializable {
    public String bankMark;
    public String cardNumber;
    /** "INDEX", "TOKEN" or empty */
    public String cardNumberType;
    public String repayAmount;
    public String holderName;
    public String outOrderNo;
    public String orderSource;
    public String publicId;
    public String agreementId;
    public boolean usePointFlag;
    public String exchangePoint;
    public String exchangeAmount;
    public String chargeAmount;
    public String createChannel;
    public String consultNo;
    public boolean consultChargeExceptionFlag;
    public boolean accordWithChargeVersionFlag;
    public String availableAmount;
    public String useAmount;
}
