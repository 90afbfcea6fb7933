package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for the result of a repayment order. */
public class GetRepaymentResultReqVO extends BaseReqVO implements Serializable {
    public String billNumber;
}
