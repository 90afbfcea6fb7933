package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Turns the bill query of a card on or off. */
public class SetupCreditCardBillQueryReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    public boolean billQuerySwitchOn;
}
