package com.alipay.ccrprod.biz.rpc.vo;

import java.io.Serializable;

/** The common base of the credit card repayment requests. */
public class BaseReqVO implements Serializable {
}
