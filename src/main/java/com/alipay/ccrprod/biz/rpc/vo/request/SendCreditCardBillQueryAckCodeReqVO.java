package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Sends the check code for the bill query to a phone. */
public class SendCreditCardBillQueryAckCodeReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    public String phoneNumber;
}
