package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Cancels the appointed repayment of a card. */
public class CancelAppointDeductReqVO extends BaseReqVO implements Serializable {
    public String cardId;
}
