package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Opens the bill query of a card with what the bank asks for. */
public class ApplyCreditCardBillQueryReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    public String checkCode;
    public String mobile;
    public String expdate;
    public String cvv2;
    public String identityNo;
    public String identityType;
}
