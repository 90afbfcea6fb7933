package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Checks an appointed repayment before it is set up. */
public class ApplyAppointDeductCheckReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    public String deductAmount;
    public String deductDay;
}
