package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for a bank's state and logo. */
public class GetCreditCardBankExInfoReqVO extends BaseReqVO implements Serializable {
    public String bankMark;
}
