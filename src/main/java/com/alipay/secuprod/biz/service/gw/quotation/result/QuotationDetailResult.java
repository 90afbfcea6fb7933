package com.alipay.secuprod.biz.service.gw.quotation.result;

import com.alipay.secuprod.biz.service.gw.quotation.model.QuotationInfo;

import java.io.Serializable;

/**
 * The quotation detail of a stock: which stock it is (code and market).
 */
public class QuotationDetailResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public QuotationInfo quotationInfo;
}
