package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import java.io.Serializable;

/** A bank's state ("CLOSE" with a bulletin when closed) and logo. */
public class GetCreditCardBankExInfoRespVO extends BaseRespVO implements Serializable {
    public String status;
    public String bulletin;
    public String logoUrl;
}
