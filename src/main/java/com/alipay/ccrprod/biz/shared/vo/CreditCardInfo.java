package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** A user's credit card: the card, its bank, its bill and its open order. */
public class CreditCardInfo extends BaseModel implements Serializable {
    public UserCardInfo userCardInfo;
    public BankInfo bankInfo;
    public BillInfo billInfo;
    public OrderInfo orderInfo;
}
