package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Ends the automatic repayment of a card after verification. */
public class UnsignAutoDeductReqVO extends BaseReqVO implements Serializable {
    public String cardId;
    public String bizId;
    public String verifyId;
}
