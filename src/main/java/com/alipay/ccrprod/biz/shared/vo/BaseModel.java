package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** The common base of the credit card repayment server's models (sent as JSON, kept serializable). */
public class BaseModel implements Serializable {
}
