package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for a card by its number (plain, index or token) and bank. */
public class GetCreditCardDetailReqVO extends BaseReqVO implements Serializable {
    public String cardNumberType;
    public String cardNumber;
    public String bankMark;
    public String holderName;
}
