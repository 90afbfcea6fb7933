package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Closes a repayment bill. */
public class CloseBillReqVO extends BaseReqVO implements Serializable {
    public String billNo;
}
