package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Adds a credit card: its bank, the card number (plain or a token), holder and repayment reminder. */
public class AddCreditCardReqVO extends BaseReqVO implements Serializable {
    public String bankMark;
    public String cardNumber;
    /** "TOKEN" when cardNumber is a token */
    public String cardNumberType;
    public String holderName;
    public String remindStatus;
    public String remindDay;
    public String publicId;
    public String agreementId;
}
