package com.alipay.ccrprod.biz.rpc.vo.response;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.shared.vo.LinkInfo;
import java.io.Serializable;

/** The created repayment order; the client may wait before it asks for the result. */
public class CreateCreditCardRepaymentRespVO extends BaseRespVO implements Serializable {
    public String billNumber;
    public boolean needWaiting;
    public int waitingTime;
    public String availableQuota;
    public LinkInfo ruleLink;
}
