package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** The added card. */
public class AddCreditCardRespVO extends BaseRespVO implements Serializable {
    public String cardId;
}
