package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks for the automatic repayment of a card. */
public class GetAutoDeductInfoReqVO extends BaseReqVO implements Serializable {
    public String cardId;
}
