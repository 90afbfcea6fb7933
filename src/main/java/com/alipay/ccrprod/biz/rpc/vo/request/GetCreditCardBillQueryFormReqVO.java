package com.alipay.ccrprod.biz.rpc.vo.request;

import com.alipay.ccrprod.biz.rpc.vo.BaseReqVO;
import java.io.Serializable;

/** Asks what a bank needs to open the bill query. */
public class GetCreditCardBillQueryFormReqVO extends BaseReqVO implements Serializable {
    public String bankMark;
}
